// Stand-in for Media3's ExoPlayer internals: its playback thread handler (I) and media metadata (P).
package unnamed;

import android.os.Handler;

public final class w10 {
    public final Handler I;
    public nk0 P;

    public w10(Handler I) {
        this.I = I;
    }
}
