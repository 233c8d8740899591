// Stand-in for Media3's ExoPlayerImpl internals: its playback thread handler and media metadata.
package unnamed;

import android.os.Handler;

public final class ExoPlayerImpl {
    public final Handler playbackHandler;
    public MediaMetadata mediaMetadata;

    public ExoPlayerImpl(Handler playbackHandler) {
        this.playbackHandler = playbackHandler;
    }
}
