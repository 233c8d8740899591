/*
 * Drives the cache, update and share channels of a running MainActivity and checks each answer.
 * The call helper sends one method and polls the main looper until an answer comes, because the
 * work runs off the UI thread. The tests cover sealed token storage, per-owner cache files and
 * clearing media, argument limits, APK verification and install through a content URI, sharing the
 * installed APK, and rejecting overlapping calls.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mimezo.business.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CacheUpdateShareTest {
    /**
     * A lowercase UUID-shaped owner; its uppercase form is rejected and a changed copy counts as a
     * different owner.
     */
    static final String OWNER = "0f8c2a3e-5b6d-4e7f-8a9b-0c1d2e3f4a5b";
    /**
     * Unlike StartTest, answers keep the raw success value, so a null success can be told apart
     * from an error string.
     */
    final List<Object> answers = new ArrayList<>();
    final MethodResult result = new MethodResult() {
        @Override public void success(Object value) { answers.add(value); }
        @Override public void error(String code, String message, Object details) { answers.add("error " + code); }
        @Override public void notImplemented() { answers.add("notImplemented"); }
    };
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * The only directory whose files update verify and install accept; paths outside it, even
     * through links, answer invalid_path.
     */
    File updates;

    @Before
    public void start() {
        AndroidKeyStoreProvider.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        updates = new File(activity.getCacheDir(), "updates");
    }

    /** One call and its answer from the UI thread. */
    Object call(String channel, String method, Object arguments) throws InterruptedException {
        // The first answer added after this index is the one for this call.
        int before = answers.size();
        activity.channels.get(channel).deliver(method, arguments, result);
        // Polls for at most 500 rounds of 10 ms, about 5 seconds, idling the main looper each time
        // so replies posted from worker threads get delivered.
        for (int round = 0; round < 500 && answers.size() == before; round++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "none" marks a timeout and never matches a real answer, since successes here are null,
        // strings or maps.
        return answers.size() > before ? answers.get(before) : "none";
    }

    /**
     * Builds a minimal APK with aapt from a manifest with versionCode 7 and versionName 7.0; it
     * needs aapt on the PATH and the framework resources at that fixed path, and the exit code
     * must be 0.
     */
    static String apk(String packageName, File file) throws Exception {
        File manifest = new File(Files.createTempDirectory("apk").toFile(), "AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"7\" android:versionName=\"7.0\"/>");
        assertEquals(0, new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", file.getPath()).start().waitFor());
        return file.getPath();
    }

    Intent started() {
        // Each call takes the next started intent, so every start is seen once; null means nothing
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void writeSealsTheTokenForReadAndTheReplyJob() throws Exception {
        // Writing a token answers null and read returns it. A null write at the end clears it, so
        // read then answers null.
        assertNull(call("cache", "write", Map.of("refreshToken", "x")));
        assertEquals("x", call("cache", "read", null));
        // readSealed and writeSealed use the same storage as the channel methods, so a direct
        // write is visible to a channel read.
        assertEquals("x", CacheContext.readSealed(activity));
        CacheContext.writeSealed(activity, "y");
        assertEquals("y", call("cache", "read", null));
        assertNull(call("cache", "write", null));
        assertNull(call("cache", "read", null));
    }

    @Test
    public void cacheIsPerOwnerAndClearEmptiesMediaWithoutFollowingLinks() throws Exception {
        assertNull(call("cache", "writeCache", Map.of("owner", OWNER, "value", "cached")));
        assertEquals("cached", call("cache", "readCache", Map.of("owner", OWNER)));
        // An empty value is stored and read back as "", not treated as absent.
        assertNull(call("cache", "writeCache", Map.of("owner", OWNER, "value", "")));
        assertEquals("", call("cache", "readCache", Map.of("owner", OWNER)));
        assertNull(call("cache", "readCache", Map.of("owner", OWNER.replace('0', '1'))));
        File media = new File(activity.getFilesDir(), "media");
        media.mkdirs();
        File photo = new File(media, "photo.jpg");
        File outside = new File(activity.getFilesDir(), "keep.txt");
        Files.writeString(photo.toPath(), "p");
        Files.writeString(outside.toPath(), "k");
        // The link points outside media; clearCache must delete the photo without deleting the
        // link's target.
        Files.createSymbolicLink(new File(media, "link").toPath(), outside.toPath());
        assertNull(call("cache", "clearCache", Map.of("owner", OWNER)));
        assertNull(call("cache", "readCache", Map.of("owner", OWNER)));
        assertFalse(photo.exists());
        assertTrue(outside.exists());
    }

    @Test
    public void sizeAndOwnerRulesFailAndAClosedContextStaysSilent() throws Exception {
        String failed = "error storage_failed";
        // Tokens of 1 to 65536 characters are accepted; an empty token or one of 65537 fails with
        // storage_failed.
        assertEquals(failed, call("cache", "write", Map.of("refreshToken", "")));
        assertEquals(failed, call("cache", "write", Map.of("refreshToken", "t".repeat(65537))));
        assertNull(call("cache", "write", Map.of("refreshToken", "t".repeat(65536))));
        // Owners with path separators or traversal fail instead of reaching other files.
        assertEquals(failed, call("cache", "writeCache", Map.of("owner", "../shared_prefs/diz_sealed", "value", "v")));
        assertEquals(failed, call("cache", "readCache", Map.of("owner", OWNER.toUpperCase())));
        // Only the answer to the read sent just before destroy may arrive from here on.
        answers.clear();
        activity.channels.get("cache").deliver("read", null, result);
        controller.pause().stop().destroy();
        // After the executor finishes and the looper is idled, no answer was delivered, so a
        // closed context stays silent.
        activity.cacheContext.executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
    }

    @Test
    public void verifyReportsTheUpdateAndInstallOpensTheInstaller() throws Exception {
        // versionCode comes back as a Long, so the expected map uses 1L.
        assertEquals(Map.of("version", "1.0", "versionCode", 1L, "package", "com.mimezo.business"), call("update", "info", null));
        // The update directory is asked for over the channel, and the test APK is built inside it.
        String update = apk("com.mimezo.business", new File((String) call("update", "directory", null), "u.apk"));
        byte[] bytes = Files.readAllBytes(Path.of(update));
        // verify must report the same lowercase hex SHA-256 and byte size as computed here.
        String sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        assertEquals(Map.of("valid", true, "version", "7.0", "versionCode", 7L, "sha256", sha256, "size", (long) bytes.length),
                call("update", "verify", Map.of("path", update)));
        // With requestPermission false, the missing install permission is only reported, and no
        // settings screen starts.
        assertEquals("permission_required", call("update", "install", Map.of("path", update, "requestPermission", false)));
        assertNull(started());
        // By default the same answer also opens the unknown-app-sources settings screen.
        assertEquals("permission_required", call("update", "install", Map.of("path", update)));
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", started().getAction());
        // Once installs are allowed, the installer opens on a content URI that maps the updates
        // directory to the "updates" path.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("installer_opened", call("update", "install", Map.of("path", update)));
        assertEquals(Uri.parse("content://com.mimezo.business.updatefiles/updates/u.apk"), started().getData());
    }

    @Test
    public void pathAndPackageRulesAnswerErrors() throws Exception {
        // A valid APK placed in the cache root, outside the updates directory.
        String outside = apk("com.mimezo.business", new File(activity.getCacheDir(), "u.apk"));
        assertEquals("error invalid_path", call("update", "verify", Map.of("path", outside)));
        // A link inside updates to a file outside is still refused, so the check follows the real
        // location.
        Files.createSymbolicLink(new File(updates, "link.apk").toPath(), Path.of(outside));
        assertEquals("error invalid_path", call("update", "install", Map.of("path", updates + "/link.apk")));
        assertEquals("error file_missing", call("update", "verify", Map.of("path", updates + "/gone.apk")));
        // A well-formed APK for another package fails verification.
        String foreign = apk("com.example.other", new File(updates, "other.apk"));
        assertEquals("error invalid_package", call("update", "verify", Map.of("path", foreign)));
    }

    @Test
    public void shareOpensAChooserForACopyOfTheApk() throws Exception {
        // shareInstalledApk answers null and starts a chooser whose EXTRA_INTENT holds the
        // ACTION_SEND intent.
        assertNull(call("share", "shareInstalledApk", null));
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.mimezo.business.updatefiles/shared/com.mimezo.business.apk"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared file is a byte-for-byte copy of the installed APK, kept in cache/shared-apk.
        assertArrayEquals(Files.readAllBytes(Path.of(activity.getApplicationInfo().sourceDir)),
                Files.readAllBytes(new File(activity.getCacheDir(), "shared-apk/com.mimezo.business.apk").toPath()));
        // The method takes no arguments; any map answers invalid_arguments.
        assertEquals("error invalid_arguments", call("share", "shareInstalledApk", Map.of("path", "/")));
    }

    @Test
    public void aSecondCallWhileOneRunsIsBusy() throws Exception {
        // The looper is never idled here, so the first verify and first share are still pending
        // when their second calls arrive. Only the busy answers, delivered at once, are in the
        // list.
        String update = apk("com.mimezo.business", new File(updates, "u.apk"));
        activity.channels.get("update").deliver("verify", Map.of("path", update), result);
        activity.channels.get("update").deliver("install", Map.of("path", update), result);
        activity.channels.get("share").deliver("shareInstalledApk", null, result);
        activity.channels.get("share").deliver("shareInstalledApk", null, result);
        assertEquals(List.of("error busy", "error share_busy"), answers);
    }
}
