/*
 * Runs on a worker thread and ends with a single UI-thread post: an UpdateInstallTask when every
 * check passes, or fail's error otherwise. The cheap checks on path, existence and package name
 * come first, and only then is the whole file hashed. fail clears busy on this thread before
 * posting, so a new request may start while the error still waits in the UI queue.
 */
package unnamed;

import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks an update file for verify and install off the UI thread: it must be a file directly in
 * the update directory (links resolved) and an APK of this app's package. Its SHA-256 then goes to
 * UpdateInstallTask on the UI thread, which answers and clears busy; a failure here answers the
 * error and clears busy itself.
 */
public final class UpdateTask implements Runnable {
    public final AppUpdatePlugin installer;
    public final String path;
    public final PluginCall call;
    public final MethodResult result;
    public final boolean requestPermission;

    public UpdateTask(AppUpdatePlugin installer, String path, PluginCall call, MethodResult result, boolean requestPermission) {
        this.installer = installer;
        this.path = path;
        this.call = call;
        this.result = result;
        this.requestPermission = requestPermission;
    }

    @Override
    public final void run() {
        try {
            // Canonicalising resolves .. segments and links first, so a path like dir/../other/x
            // is judged by where it really points.
            File file = new File(this.path).getCanonicalFile();
            // An empty path would canonicalise to the working directory, so it is refused
            // explicitly.
            if (this.path.isEmpty() || !FileUtils.isSameDirectory(file.getParentFile(), installer.directory.getCanonicalFile())) {
                fail("invalid_path", "Update file must be in the update directory");
                return;
            }
            if (!file.isFile()) {
                fail("file_missing", "Update file not found");
                return;
            }
            PackageInfo packageInfo = installer.activity.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            if (packageInfo == null || !installer.activity.getPackageName().equals(packageInfo.packageName)) {
                fail("invalid_package", "Not an update of this app");
                return;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[65536];
                // Reads the file in 64 KiB chunks, so a large APK is hashed without being loaded
                // whole.
                for (int count; (count = in.read(buffer)) > 0; ) digest.update(buffer, 0, count);
            }
            StringBuilder sha256 = new StringBuilder();
            // %02x keeps leading zeros, so each byte becomes two lowercase hex digits and the
            // 32-byte digest a 64-character string; byte 0x0a becomes 0a, not a.
            for (byte b : digest.digest()) sha256.append(String.format("%02x", b));
            installer.activity.runOnUiThread(new UpdateInstallTask(installer, this.call, this.result, packageInfo,
                    sha256.toString(), file, this.requestPermission));
        } catch (Exception e) {
            // Any I/O, digest or package-parsing failure from the steps above ends here with one
            // generic code.
            fail("verify_failed", "Unable to read the update file");
        }
    }

    private void fail(String code, String message) {
        installer.busy.set(false);
        installer.activity.runOnUiThread(() -> {
            // A cancelled installer gets no answer, although busy has already been cleared.
            if (!installer.cancelled) result.error(code, message, null);
        });
    }
}
