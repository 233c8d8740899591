/*
 * Holds what sharing the installed APK needs: the activity, a single-thread executor for the copy,
 * and the preparing flag that ApkShareTask clears once it has answered.
 */
package unnamed;

import com.mimezo.business.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** The share channel's state: preparing is held while one shareInstalledApk copies the APK. */
public final class ApkSharePlugin {
    public final MainActivity activity;
    /**
     * ApkShareTask clears this in its UI-thread finally block, so it is released on success and on
     * failure alike.
     */
    public final AtomicBoolean preparing = new AtomicBoolean(false);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ApkSharePlugin(MainActivity activity) {
        this.activity = activity;
    }
}
