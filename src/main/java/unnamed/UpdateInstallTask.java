/*
 * Acts on a downloaded update file and reports the outcome through the MethodResult. A "verify"
 * call returns version details, hash and size. Other calls either report missing install
 * permission, optionally opening the unknown-sources settings, or open the system installer on a
 * FileProvider URI. Nothing is reported once the plugin's cancelled flag is set, and busy is
 * cleared however the task ends.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public final class UpdateInstallTask implements Runnable {
    public final AppUpdatePlugin installer;
    public final PluginCall call;
    public final MethodResult result;
    public final PackageInfo packageInfo;
    public final String sha256;
    public final File file;
    public final boolean openSettings;

    public UpdateInstallTask(AppUpdatePlugin installer, PluginCall call, MethodResult result, PackageInfo packageInfo,
            String sha256, File file, boolean openSettings) {
        this.installer = installer;
        this.call = call;
        this.result = result;
        this.packageInfo = packageInfo;
        this.sha256 = sha256;
        this.file = file;
        this.openSettings = openSettings;
    }

    @Override
    public final void run() {
        try {
            // Once the task is cancelled, no result is sent at all, and only the busy flag is
            // reset in finally.
            if (!installer.cancelled) {
                if (call.method.equals("verify")) {
                    // Builds a five-entry reply map in which valid is fixed to true on this path
                    // and size is the file length in bytes.
                    KeyValue[] entries = new KeyValue[5];
                    Boolean valid = Boolean.TRUE;
                    entries[0] = new KeyValue("valid", valid);
                    String versionName = packageInfo.versionName;
                    entries[1] = new KeyValue("version", versionName);
                    Long versionCode = AppUpdatePlugin.versionCode(packageInfo);
                    entries[2] = new KeyValue("versionCode", versionCode);
                    entries[3] = new KeyValue("sha256", sha256);
                    Long size = file.length();
                    entries[4] = new KeyValue("size", size);
                    result.success(MapHelpers.mapOf(entries));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !installer.activity.getPackageManager().canRequestPackageInstalls()) {
                    // Installing from unknown sources is not allowed yet; optionally send the user to the settings screen
                    if (openSettings) {
                        installer.activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + installer.activity.getPackageName())));
                    }
                    // A missing permission still counts as a success, carrying a status string
                    // that the caller must check.
                    result.success("permission_required");
                } else {
                    Context context = installer.activity;
                    // The authority is the package name plus ".updatefiles". It must match a
                    // FileProvider declared for this app, or getUriForFile throws and the catch
                    // reports install_failed.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefiles", file);
                    Activity activity = installer.activity;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.setClipData(ClipData.newRawUri("Verified update", uri));
                    // grant the installer read access to the content URI
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                    result.success("installer_opened");
                }
            }
        } catch (Exception e) {
            // Errors that occur after cancellation are also dropped, which matches the silent path
            // above.
            if (!installer.cancelled) {
                result.error("install_failed", "Unable to open Android installer", null);
            }
        } finally {
            // Clearing busy in finally lets the next request run even when starting an activity
            // throws.
            installer.busy.set(false);
        }
    }
}
