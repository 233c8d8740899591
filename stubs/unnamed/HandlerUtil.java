// Stand-in for Media3's Util handler posting.
package unnamed;

import android.os.Handler;

public final class HandlerUtil {
    /** Posts the runnable to run after delayMs. */
    public static void postDelayed(long delayMs, Runnable runnable, Handler handler) {
        handler.postDelayed(runnable, delayMs);
    }

    /** Moves the runnable to delayMs from now, dropping a pending post of it. */
    public static void repostDelayed(long delayMs, Runnable runnable, Handler handler) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMs);
    }
}
