/*
 * Copies the installed APK on a background thread and builds a share chooser for the copy. It then
 * moves to the UI thread to start the chooser and answer the caller. Any failure while copying
 * leaves the chooser null, and the UI step turns that into a share_failed error. The preparing
 * flag on ApkSharePlugin is cleared in every outcome, so another share can begin.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.mimezo.business.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * kind 0: copies the installed APK to cache/shared-apk and opens a share chooser for it through
 * the ".updatefiles" FileProvider. It answers on the UI thread and then clears preparing.
 */
public final class ApkShareTask implements Runnable {
    public final int kind;
    public final ApkSharePlugin sharer;
    public final MethodResult result;

    public ApkShareTask(int kind, ApkSharePlugin sharer, MethodResult result) {
        this.kind = kind;
        this.sharer = sharer;
        this.result = result;
    }

    @Override
    public final void run() {
        ApkSharePlugin sharer = this.sharer;
        MethodResult result = this.result;
        MainActivity activity = sharer.activity;
        Intent chooser;
        try {
            File directory = new File(activity.getCacheDir(), "shared-apk");
            // isDirectory is checked first, so mkdirs returning false for an existing folder never
            // aborts; only a folder that cannot be made throws.
            if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("No share directory");
            File copy = new File(directory, activity.getPackageName() + ".apk");
            // The copy always has the same name (package name plus ".apk"), so REPLACE_EXISTING
            // lets a repeated share overwrite the earlier copy instead of failing.
            Files.copy(new File(activity.getApplicationInfo().sourceDir).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updatefiles", copy);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("application/vnd.android.package-archive");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // The URI is also set as ClipData so the read-grant flag reaches it; that flag covers
            // the intent's data and ClipData, not its extras.
            send.setClipData(ClipData.newRawUri("Installed APK", uri));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser = Intent.createChooser(send, null);
        } catch (Exception e) {
            chooser = null;
        }
        // A single effectively final copy is needed for the lambda, because chooser is assigned in
        // two branches and cannot be captured.
        Intent shareIntent = chooser;
        activity.runOnUiThread(() -> {
            try {
                if (shareIntent == null) throw new IOException("APK not copied");
                activity.startActivity(shareIntent);
                result.success(null);
            } catch (Exception e) {
                result.error("share_failed", "Unable to share the installed APK", null);
            } finally {
                // Released in finally, so a startActivity that throws (for example when no app can
                // receive the share) still frees the channel.
                sharer.preparing.set(false);
            }
        });
    }
}
