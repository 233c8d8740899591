// Stand-in for Media3's OggSeeker interface.
package unnamed;

import java.io.IOException;

public interface PageSeeker {
    /** A byte position to continue reading from, -1 when idle, or -(granule + 2) once a seek ends. */
    long readSeekPosition(MediaInput input) throws IOException;

    SeekTable createSeekMap();

    void startSeek(long granule);
}
