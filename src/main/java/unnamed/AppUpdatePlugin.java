/*
 * Holds the update channel's state: the activity, the updates folder in the cache (created at
 * construction), a busy flag, a volatile cancel flag, and one worker thread.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.mimezo.business.MainActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The update channel's state. Update files must lie in directory (cache/updates, which the
 * ".updatefiles" FileProvider serves); busy is held by one verify or install at a time.
 */
public final class AppUpdatePlugin {
    public final MainActivity activity;
    public final File directory;
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public volatile boolean cancelled;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AppUpdatePlugin(MainActivity activity) {
        this.activity = activity;
        this.directory = new File(activity.getCacheDir(), "updates");
        this.directory.mkdirs();
    }

    /**
     * From API 28 on this reads the full 64-bit version code; earlier releases only have the int
     * versionCode, which is widened to long.
     */
    public static Long versionCode(PackageInfo packageInfo) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode;
    }
}
