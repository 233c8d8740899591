/*
 * Lets a byte-ordered reader jump to an absolute offset by marking the stream start once, then
 * either skipping forward or resetting to that mark.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableDataInput extends ByteOrderedDataInput {

    public SeekableDataInput(InputStream inputStream) {
        super(inputStream);
        if (!inputStream.markSupported()) {
            Logger.error("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            // Throwing null raises NullPointerException, so construction fails.
            throw null;
        }
        // The largest read limit keeps the mark valid however far reading goes.
        this.stream.mark(Integer.MAX_VALUE);
    }

    public SeekableDataInput(byte[] input) {
        super(input);
        this.stream.mark(Integer.MAX_VALUE);
    }

    public final void seekTo(long position) throws IOException {
        long skipBy;

        // Example: from position 100, seekTo(40) resets to 0 and skips 40, while seekTo(150) skips
        // 50.
        if (this.position > position) {
            this.position = 0;
            this.stream.reset();
            skipBy = position;
        } else {
            skipBy = position - this.position;
        }

        skipBytes((int) skipBy);
    }
}
