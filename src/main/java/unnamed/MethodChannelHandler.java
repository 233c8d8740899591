/*
 * Bundles many small callbacks into one class: the kind field chooses which behaviour runs, and
 * target holds the object that behaviour acts on, cast to whatever type it needs. Each interface
 * method reads kind on its own, so the same number can mean different things in onMethodCall,
 * invoke and schedule. onMethodCall answers platform-channel calls for APK sharing, app updates,
 * push binding, media and location actions, storage paths and a sealed preferences cache. Most of
 * these either hand the result to a task on an executor or store it for a later callback. The
 * other methods adapt player listeners, track selection, seek-time mapping, token tasks, a
 * metrics-store transaction and a gzip HTTP upload.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.mimezo.business.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which casts succeed depends on the kind and target given to the constructor; a mismatched pair
 * only shows up as a ClassCastException when the method runs.
 */
public final class MethodChannelHandler implements MethodCallHandler, BasicMessageChannel.Reply, OnCompleteListener,
        ListenerEvent, Consumer, CriticalSection, SeekTimestampConverter, TaskContinuation, TrackSelectionFactory {
    /**
     * Each interface method switches on this value independently and sends any value it does not
     * list to its default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Stores the selector and its object without checking that they belong together; only the
     * casts inside each method enforce the pairing.
     */
    public MethodChannelHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onMethodCall(PluginCall call, MethodResult result) throws PackageManager.NameNotFoundException {
        // Kinds 0, 1, 9, 21 and 22 select a plugin; any other kind is treated as the sealed cache
        // handler.
        switch (this.kind) {
            case 0:
                ApkSharePlugin sharer = (ApkSharePlugin) this.target;
                String shareMethod = call.method;
                if (!shareMethod.equals("shareInstalledApk")) {
                    result.notImplemented();
                    return;
                } else if (call.arguments != null) {
                    result.error("invalid_arguments", "No paths or account data accepted", null);
                    return;
                } else if (!sharer.preparing.compareAndSet(false, true)) {
                    result.error("share_busy", "Already preparing", null);
                    return;
                } else {
                    // The result goes to a task on the plugin's executor rather than being
                    // answered on this thread.
                    sharer.executor.execute(new ApkShareTask(0, sharer, result));
                    return;
                }
            case 1:
                AppUpdatePlugin updater = (AppUpdatePlugin) this.target;
                String updateMethod = call.method;
                // verify and install break out of the switch to share the busy guard and
                // background task below. directory and info answer at once and never touch the
                // busy flag.
                switch (updateMethod) {
                    case "directory":
                        result.success(updater.directory.getAbsolutePath());
                        return;
                    case "verify":
                        break;
                    case "info":
                        Context context = updater.activity;
                        // Looks up this app's own package; a NameNotFoundException propagates out
                        // of onMethodCall, which declares it.
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        result.success(MapHelpers.mapOf(new KeyValue[]{
                                new KeyValue("version", packageInfo.versionName),
                                new KeyValue("versionCode", AppUpdatePlugin.versionCode(packageInfo)),
                                new KeyValue("package", context.getPackageName())}));
                        return;
                    case "install":
                        break;
                    default:
                        result.notImplemented();
                        return;
                }
                // One flag covers both verify and install, so an install started while a verify
                // runs is answered with busy.
                if (!updater.busy.compareAndSet(false, true)) {
                    result.error("busy", "An update operation is already active", null);
                    return;
                }
                String pathArg = (String) call.argument("path");
                String installPath = pathArg == null ? "" : pathArg;
                // Only an explicit false turns the permission request off. A missing argument
                // (null) or true both give requestPermission = true.
                boolean requestPermission = !Equality.areEqual(call.argument("requestPermission"), Boolean.FALSE);
                // The call itself is passed along, so the task can read call.method to tell verify
                // from install.
                updater.executor.execute(new UpdateTask(updater, installPath, call, result, requestPermission));
                return;
            case 9:
                PushNotificationManager pushNotificationManager = (PushNotificationManager) this.target;
                // Used when bind or preferences receives no map, so the topic loop then writes
                // nothing.
                Map defaults = Collections.emptyMap();
                // Only keys in TOPICS are ever written as topic flags, and bind clears exactly
                // these keys when the owner changes.
                Set topics = PushNotificationManager.TOPICS;
                String pushMethod = call.method;
                switch (pushMethod) {
                    case "takeTap":
                        SharedPreferences tapPreferences = SharedUtils.preferences(pushNotificationManager.activity);
                        String string = tapPreferences.getString("pending", null);
                        // The pending tap is removed as soon as it is read, so each stored tap is
                        // returned at most once, even when it fails to parse.
                        tapPreferences.edit().remove("pending").apply();
                        JSONObject payload;
                        if (string != null) {
                            JSONObject parsed;
                            try {
                                // Malformed JSON is swallowed and treated like no tap, so the
                                // caller receives null.
                                parsed = new JSONObject(string);
                            } catch (JSONException th) {
                                parsed = null;
                            }
                            payload = parsed;
                        } else {
                            payload = null;
                        }
                        if (payload == null) {
                            result.success(null);
                            return;
                        }
                        Iterator<String> keyIterator = payload.keys();
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        Iterator it = keyIterator;
                        while (it.hasNext()) {
                            Object next = it.next();
                            // optString turns every value into text, so numbers and nested objects
                            // reach the caller as strings. The LinkedHashMap keeps the order of
                            // the JSON key iterator.
                            linkedHashMap.put(next, payload.optString((String) next));
                        }
                        result.success(linkedHashMap);
                        return;
                    case "unbind":
                        // Local cleanup comes before any Firebase work, so the owner, pending and
                        // seen entries, shown notifications and sealed reply files are removed
                        // even when Firebase is not set up. Topic flags stay in place here.
                        MainActivity mainActivity = pushNotificationManager.activity;
                        SharedPreferences unbindPreferences = SharedUtils.preferences(mainActivity);
                        SharedPreferences.Editor editorEdit = unbindPreferences.edit();
                        editorEdit.remove("owner");
                        editorEdit.remove("pending");
                        editorEdit.remove("seen");
                        editorEdit.apply();
                        SharedUtils.notificationManager(mainActivity).cancelAll();
                        NotificationReplies.deleteSealedFiles(mainActivity);
                        // The token is deleted only when Firebase setup returns an app; otherwise
                        // the call succeeds with null straight away.
                        if (FirebaseSetup.initialize(mainActivity) != null) {
                            FirebaseMessaging firebaseMessaging;
                            synchronized (FirebaseMessaging.class) {
                                firebaseMessaging = FirebaseMessaging.getInstance(FirebaseSetup.defaultApp());
                            }
                            // Auto-init is disabled before deletion so Firebase does not generate
                            // a new token automatically afterwards.
                            firebaseMessaging.setAutoInitEnabled(false);
                            PendingTask deleteTask;
                            // Three outcomes are folded into one task: an already failed task, an
                            // already completed one when there is no current token, or a task
                            // whose source is handed to MessagingTask on a new single-thread
                            // executor.
                            if (firebaseMessaging.metadata.isInstallationIdEnabled()) {
                                deleteTask = TaskUtils.forException(new IllegalStateException("API disabled. Please use {@link #unregister()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                            } else if (firebaseMessaging.currentToken() == null) {
                                deleteTask = TaskUtils.forResult(null);
                            } else {
                                TaskSource completionSource = new TaskSource();
                                Executors.newSingleThreadExecutor(new NamedThreadFactory("Firebase-Messaging-Network-Io"))
                                        .execute(new MessagingTask(firebaseMessaging, completionSource, 1));
                                deleteTask = completionSource.task;
                            }
                            // On this branch unbind replies asynchronously: TaskResultListener
                            // answers the channel result once whichever task was chosen completes.
                            deleteTask.addCompleteListener(new TaskResultListener(result, 0));
                            return;
                        }
                        result.success(null);
                        return;
                    case "bind":
                        String ownerArg = (String) call.argument("owner");
                        String owner = ownerArg == null ? "" : ownerArg;
                        // A missing owner becomes "" and fails the pattern here, before any stored
                        // state changes.
                        if (!PushNotificationManager.UUID_PATTERN.matches(owner)) {
                            result.error("INVALID_OWNER", "Invalid push owner", null);
                            return;
                        }
                        MainActivity mainActivity2 = pushNotificationManager.activity;
                        SharedPreferences bindPreferences = SharedUtils.preferences(mainActivity2);
                        // A first bind compares against "" and a rebind against the stored owner.
                        // Any change wipes notifications, sealed files, pending, seen and every
                        // topic flag, so one owner's state does not carry over to the next;
                        // rebinding the same owner keeps them.
                        if (!Equality.areEqual(bindPreferences.getString("owner", ""), owner)) {
                            SharedUtils.notificationManager(mainActivity2).cancelAll();
                            NotificationReplies.deleteSealedFiles(mainActivity2);
                            SharedPreferences.Editor editorEdit2 = bindPreferences.edit();
                            editorEdit2.remove("pending");
                            editorEdit2.remove("seen");
                            Iterator it2 = topics.iterator();
                            while (it2.hasNext()) {
                                editorEdit2.remove((String) it2.next());
                            }
                            editorEdit2.apply();
                        }
                        // The owner is written on every bind, in its own apply after the wipe.
                        bindPreferences.edit().putString("owner", owner).apply();
                        Map map = (Map) call.argument("preferences");
                        if (map == null) {
                            map = defaults;
                        }
                        SharedPreferences.Editor editorEdit3 = bindPreferences.edit();
                        // Entries whose key is not in TOPICS are skipped and values are unboxed as
                        // Boolean. For example, a map holding a TOPICS key set to false plus an
                        // unrelated key set to true stores only the false flag.
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String key = (String) entry.getKey();
                            boolean enabled = (Boolean) entry.getValue();
                            if (topics.contains(key)) {
                                editorEdit3.putBoolean(key, enabled);
                            }
                        }
                        editorEdit3.apply();
                        // On Android 13 and later the permission prompt is shown at most once,
                        // because "asked" is written before requesting. A denial is therefore
                        // never asked again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainActivity2.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED && (pushNotificationManager.callback != null || !bindPreferences.getBoolean("asked", false))) {
                            // A second bind during an outstanding prompt is refused instead of
                            // overwriting callback, which would leave the first result unanswered.
                            if (pushNotificationManager.callback != null) {
                                result.error("PUSH_BUSY", "Permission request pending", null);
                                return;
                            }
                            // The result is kept in callback and answered outside this method;
                            // request code 9021 identifies this prompt.
                            pushNotificationManager.callback = result;
                            bindPreferences.edit().putBoolean("asked", true).apply();
                            mainActivity2.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 9021);
                            return;
                        }
                        // Reached below Android 13, when the permission is already granted, or
                        // when the prompt has already been used. The token request then answers
                        // the result.
                        pushNotificationManager.requestPushToken(result);
                        return;
                    case "settings":
                        Intent data;
                        // From Android 8.0 the app's notification settings page opens directly;
                        // older versions fall back to the app details screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            MainActivity settingsContext = pushNotificationManager.activity;
                            data = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", settingsContext.getPackageName());
                        } else {
                            MainActivity settingsContext2 = pushNotificationManager.activity;
                            data = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + settingsContext2.getPackageName()));
                        }
                        pushNotificationManager.activity.startActivity(data);
                        result.success(null);
                        return;
                    case "preferences":
                        // Topic flags change only when the supplied owner equals the stored one. A
                        // mismatch is ignored silently and still answers success(null).
                        if (Equality.areEqual((String) call.argument("owner"), SharedUtils.preferences(pushNotificationManager.activity).getString("owner", null))) {
                            Map map2 = (Map) call.argument("values");
                            if (map2 == null) {
                                map2 = defaults;
                            }
                            SharedPreferences.Editor editorEdit4 = SharedUtils.preferences(pushNotificationManager.activity).edit();
                            for (Map.Entry entry2 : (Set<Map.Entry>) map2.entrySet()) {
                                String key2 = (String) entry2.getKey();
                                boolean enabled = (Boolean) entry2.getValue();
                                if (topics.contains(key2)) {
                                    editorEdit4.putBoolean(key2, enabled);
                                }
                            }
                            editorEdit4.apply();
                        }
                        result.success(null);
                        return;
                    default:
                        break;
                }
                // Reached for any push method name not handled above.
                result.notImplemented();
                return;
            case 21:
                MediaLocationPlugin mediaLocationPlugin = (MediaLocationPlugin) this.target;
                // The Activity launches the dial, map, browser, camera and picker intents below.
                Activity activity = mediaLocationPlugin.activity;
                String mediaMethod = call.method;
                // Every branch runs inside one try, so a "Failed requirement." thrown by any
                // validation is reported as error code media with that message.
                try {
                    // The hashCode switch only narrows the candidates; each case still checks
                    // equals, because different strings can share a hash.
                    switch (mediaMethod.hashCode()) {
                        case -1885976994:
                            if (!mediaMethod.equals("playVoice")) {
                                result.notImplemented();
                                return;
                            }
                            String voicePath = (String) call.argument("path");
                            if (voicePath == null) {
                                voicePath = "";
                            }
                            // https paths are played as given once they pass the checks below; any
                            // other string is treated as a local name and resolved through
                            // resolveMediaFile.
                            if (voicePath.startsWith("https://")) {
                                // Remote voice notes are only accepted as signed chat-media links on the media host
                                Uri uri = Uri.parse(voicePath);
                                String uriPath;
                                // The host must match exactly, user info is not allowed and the
                                // path must sit under the signed chat-media prefix. Any failure
                                // throws and becomes a media error.
                                if (!Equality.areEqual(uri.getHost(), "media-storage.example")
                                        || uri.getUserInfo() != null || (uriPath = uri.getPath()) == null
                                        || !uriPath.startsWith("/storage/v1/object/sign/chat-media/")) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                            } else {
                                voicePath = mediaLocationPlugin.resolveMediaFile(voicePath).getAbsolutePath();
                            }
                            // Any earlier player is stopped before the player field is replaced,
                            // so only one clip plays at a time.
                            mediaLocationPlugin.stopPlayback();
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaLocationPlugin.player = mediaPlayer;
                            mediaPlayer.setDataSource(voicePath);
                            mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(mediaLocationPlugin, mediaPlayer));
                            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(mediaLocationPlugin));
                            mediaPlayer.setOnErrorListener(new PlaybackErrorListener(mediaLocationPlugin));
                            // The result is stored before prepareAsync so the listeners can answer
                            // it; this method returns without replying.
                            mediaLocationPlugin.pendingPlaybackResult = result;
                            mediaPlayer.prepareAsync();
                            return;
                        case -1581606416:
                            if (!mediaMethod.equals("startVoice")) {
                                result.notImplemented();
                                return;
                            }
                            mediaLocationPlugin.requestPermissionAndStart("voice", result);
                            return;
                        case -1580089640:
                            if (!mediaMethod.equals("cancelVoice")) {
                                result.notImplemented();
                                return;
                            }
                            mediaLocationPlugin.cancelRecording();
                            result.success(Boolean.TRUE);
                            return;
                        case -1457314374:
                            if (!mediaMethod.equals("pickImage")) {
                                result.notImplemented();
                                return;
                            }
                            break;
                        case -1445424934:
                            if (!mediaMethod.equals("pickVideo")) {
                                result.notImplemented();
                                return;
                            }
                            break;
                        case 3083120:
                            if (!mediaMethod.equals("dial")) {
                                result.notImplemented();
                                return;
                            }
                            String numberArg = (String) call.argument("number");
                            String number;
                            // Surrounding whitespace is trimmed first; a missing number becomes ""
                            // and fails the length check.
                            if (numberArg == null || (number = StringSplitter.trim(numberArg).toString()) == null) {
                                number = "";
                            }
                            // The first check allows 7 to 24 characters made only of digits, plus,
                            // space, parentheses and hyphen.
                            Pattern dialPattern = Pattern.compile("^[+0-9 ()-]{7,24}$");
                            if (!dialPattern.matcher(number).matches()) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            Pattern separators = Pattern.compile("[ ()-]");
                            // Example: "+1 (555) 123-4567" becomes "+15551234567" once separators
                            // are removed; its 11 digits pass the second check.
                            String digits = separators.matcher(number).replaceAll("");
                            // A plus is allowed only at the start, followed by 7 to 15 digits, so
                            // "12+34567" passes the first pattern but fails here.
                            Pattern digitsPattern = Pattern.compile("^\\+?[0-9]{7,15}$");
                            if (!digitsPattern.matcher(digits).matches()) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // ACTION_DIAL opens the dialer with the cleaned number filled in and
                            // does not place the call.
                            activity.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", digits, null)));
                            result.success(Boolean.TRUE);
                            return;
                        case 94388255:
                            if (!mediaMethod.equals("openLocation")) {
                                result.notImplemented();
                                return;
                            }
                            Number latitudeArg = (Number) call.argument("latitude");
                            Double latitude = latitudeArg != null ? Double.valueOf(latitudeArg.doubleValue()) : null;
                            Number longitudeArg = (Number) call.argument("longitude");
                            Double longitude = longitudeArg != null ? Double.valueOf(longitudeArg.doubleValue()) : null;
                            // Math.abs(x) <= Double.MAX_VALUE is false for NaN and both
                            // infinities, so only finite numbers get through.
                            if (latitude == null || longitude == null || !(Math.abs(latitude.doubleValue()) <= Double.MAX_VALUE) || !(Math.abs(longitude.doubleValue()) <= Double.MAX_VALUE)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            if (-90.0d <= latitude.doubleValue() && latitude.doubleValue() <= 90.0d && -180.0d <= longitude.doubleValue() && longitude.doubleValue() <= 180.0d) {
                                // Example: latitude 48.5 and longitude 2.25 give
                                // "geo:48.5,2.25?q=48.5,2.25". Double's string form is used, so a
                                // whole number such as 48 appears as 48.0.
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude)));
                                result.success(Boolean.TRUE);
                                return;
                            }
                            throw new IllegalArgumentException("Failed requirement.");
                        case 667550773:
                            if (!mediaMethod.equals("openExternal")) {
                                result.notImplemented();
                                return;
                            }
                            String urlArg = (String) call.argument("url");
                            Uri externalUri = Uri.parse(urlArg != null ? urlArg : "");
                            if (Equality.areEqual(externalUri.getScheme(), "https")) {
                                String host = externalUri.getHost();
                                if (host != null && !StringSplitter.isBlank(host) && externalUri.getUserInfo() == null) {
                                    activity.startActivity(new Intent("android.intent.action.VIEW", externalUri));
                                    result.success(Boolean.TRUE);
                                    return;
                                }
                            }
                            throw new IllegalArgumentException("Failed requirement.");
                        case 705896509:
                            if (mediaMethod.equals("stopPlayback")) {
                                mediaLocationPlugin.stopPlayback();
                                result.success(Boolean.TRUE);
                                return;
                            }
                            result.notImplemented();
                            return;
                        case 746556853:
                            if (mediaMethod.equals("captureImage")) {
                                // pendingLocationResult is shared by the camera and both pickers,
                                // so only one of them can be open at a time.
                                if (mediaLocationPlugin.pendingLocationResult != null) {
                                    result.error("busy", "A media picker is already open", null);
                                    return;
                                }
                                File cameraDir = new File(activity.getCacheDir(), "camera");
                                cameraDir.mkdirs();
                                // A random UUID in the name keeps each capture from overwriting an
                                // earlier one in the cache camera folder.
                                File photoFile = new File(cameraDir, "capture-" + UUID.randomUUID() + ".jpg");
                                // The authority is the package name plus ".camera-files". If no
                                // FileProvider with that authority covers this file, getUriForFile
                                // throws and the outer catch reports a media error before any
                                // state is set.
                                Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".camera-files", photoFile);
                                // The result, file and URI are stored before launch so they are
                                // all available once the capture returns.
                                mediaLocationPlugin.pendingLocationResult = result;
                                mediaLocationPlugin.outputFile = photoFile;
                                mediaLocationPlugin.fileUri = photoUri;
                                try {
                                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    captureIntent.putExtra("output", photoUri);
                                    captureIntent.setClipData(ClipData.newRawUri("Captured photo", photoUri));
                                    // The read and write grants, together with the ClipData,
                                    // let the camera app write to photoUri.
                                    captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    activity.startActivityForResult(captureIntent, 8104);
                                    return;
                                } catch (Exception unused) {
                                    // If no camera app can be launched, every field set above is
                                    // reset and the file is deleted if it exists, which frees the
                                    // shared slot for the next request.
                                    mediaLocationPlugin.pendingLocationResult = null;
                                    photoFile.delete();
                                    mediaLocationPlugin.outputFile = null;
                                    mediaLocationPlugin.fileUri = null;
                                    result.error("camera_unavailable", "Camera unavailable", null);
                                    return;
                                }
                            }
                            result.notImplemented();
                            return;
                        case 1621662288:
                            if (mediaMethod.equals("stopVoice")) {
                                result.success(mediaLocationPlugin.stopRecording());
                                return;
                            }
                            result.notImplemented();
                            return;
                        case 1901043637:
                            if (mediaMethod.equals("location")) {
                                mediaLocationPlugin.requestPermissionAndStart("location", result);
                                return;
                            }
                            result.notImplemented();
                            return;
                        default:
                            result.notImplemented();
                            return;
                    }
                    // pickImage and pickVideo share the document picker
                    if (mediaLocationPlugin.pendingLocationResult != null) {
                        result.error("busy", "An image picker is already open", null);
                        return;
                    }
                    // The shared slot is claimed before launch; the catch below releases it if no
                    // picker can be started.
                    mediaLocationPlugin.pendingLocationResult = result;
                    try {
                        Intent pickIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        // pickVideo accepts MP4 only and uses request code 8103, while pickImage
                        // accepts any image type with 8101, so the two results can be told apart.
                        pickIntent.setType(mediaMethod.equals("pickVideo") ? "video/mp4" : "image/*");
                        // CATEGORY_OPENABLE limits the picker to documents that can be opened as
                        // streams.
                        pickIntent.addCategory("android.intent.category.OPENABLE");
                        activity.startActivityForResult(pickIntent, mediaMethod.equals("pickVideo") ? 8103 : 8101);
                        return;
                    } catch (Exception unused2) {
                        mediaLocationPlugin.pendingLocationResult = null;
                        result.error("picker", "No image picker available", null);
                        return;
                    }
                } catch (Exception e) {
                    // An exception with no message falls back to a generic text.
                    String message = e.getMessage();
                    result.error("media", message != null ? message : "Media operation failed", null);
                    return;
                }
            case 22:
                MainActivity mainActivity3 = (MainActivity) this.target;
                String pathMethod = call.method;
                if (pathMethod.equals("cachePath")) {
                    result.success(mainActivity3.getCacheDir().getAbsolutePath());
                    return;
                } else if (pathMethod.equals("diagnosticsPath")) {
                    File diagnosticsDir = new File(mainActivity3.getFilesDir(), "diagnostics");
                    // The diagnostics folder under internal files is created on demand so callers
                    // can write into the returned path.
                    diagnosticsDir.mkdirs();
                    result.success(diagnosticsDir.getAbsolutePath());
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            default:
                CacheContext cacheContext = (CacheContext) this.target;
                // Exactly these five names reach the task; any other name gets notImplemented.
                List methods = ArrayUtils.listOf(new String[]{"read", "write", "readCache", "writeCache", "clearCache"});
                String cacheMethod = call.method;
                if (!methods.contains(cacheMethod)) {
                    result.notImplemented();
                } else {
                    // The arguments are read as they are, with no checks here, and any of them may
                    // be null.
                    String refreshToken = (String) call.argument("refreshToken");
                    String cacheOwner = (String) call.argument("owner");
                    String value = (String) call.argument("value");
                    // All five operations share one executor and one task type, which receives the
                    // method name to select the operation.
                    cacheContext.executor.execute(new SealedPreferencesTask(cacheMethod, cacheOwner, cacheContext, value, refreshToken, result));
                }
                return;
        }
    }

    /**
     * Handles the framework's answer to a key event. Here target is another MethodChannelHandler
     * whose own target is the EventResponseHandler, and onFrameworkResponse is called on every
     * path.
     */
    @Override
    public void reply(Object obj) {
        MethodChannelHandler methodChannelHandler = (MethodChannelHandler) this.target;
        boolean booleanValue = false;
        if (obj != null) {
            try {
                // getBoolean throws when "handled" is missing or not a boolean; the error is
                // logged and the event counts as not handled, just as a null reply does.
                booleanValue = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((EventResponseHandler) methodChannelHandler.target).onFrameworkResponse(booleanValue);
    }

    @Override
    public void invoke(Object obj) {
        // The argument is the listener being notified, and target is the value captured when this
        // handler was built.
        switch (this.kind) {
            // Records the captured load event as the listener's latest one.
            case 5:
                ((LoadStatsListener) obj).lastLoadEvent = (LoadEventInfo) this.target;
                return;
            case 6:
                LoadDelta delta = (LoadDelta) this.target;
                LoadStatsListener counters = (LoadStatsListener) obj;
                // Adds one load's bytes and time to the running totals. Example: totals of 1000
                // bytes and 50 ms plus a delta of 200 bytes and 10 ms give 1200 bytes and 60 ms.
                counters.totalBytesLoaded += delta.bytesLoaded;
                counters.totalLoadTimeMs += delta.loadTimeMs;
                return;
            case 10:
                ((PlayerListener) obj).onMediaMetadataChanged((MediaMetadata) this.target);
                return;
            case 11:
                ((PlayerListener) obj).onCues((CueGroup) this.target);
                return;
            // Unlike case 10, the metadata is read from the player when invoke runs, not when the
            // handler was built.
            case 12:
                ((PlayerListener) obj).onMediaMetadataChanged(((ComponentListener) this.target).player.mediaMetadata);
                return;
            case 13:
                ((PlayerListener) obj).onMetadata((Metadata) this.target);
                return;
            // Any other kind treats target as a plain list of cues.
            default:
                ((PlayerListener) obj).onCues((List) this.target);
                return;
        }
    }

    /**
     * Used as a Consumer: each cue passed in is appended to the builder held in target, in call
     * order.
     */
    @Override
    public void accept(Object obj) {
        ((SelectedTracks.Builder) this.target).add((Cue) obj);
    }

    /**
     * Both statements run in one transaction. If either throws, endTransaction runs without
     * setTransactionSuccessful, so neither the delete nor the timestamp update is kept.
     */
    @Override
    public Object execute() {
        SQLiteEventStore store = ((Uploader) this.target).clientHealthMetricsStore;
        SQLiteDatabase database = store.getDb();
        database.beginTransaction();
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            // The clock's current time is concatenated into the SQL as a number, which stamps the
            // moment the metrics were cleared.
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Nothing useful is returned; the work is done entirely through the database.
        return null;
    }

    /**
     * Converts microseconds to a byte offset at a constant bitrate: timeUs * bytesPerSecond /
     * 1,000,000, clamped to [0, dataSize - 1]. Example: 2,000,000 us at 16,000 bytes/s gives
     * 32,000; with dataSize 20,000 it clamps to 19,999.
     */
    @Override
    public long timeUsToTargetTime(long timeUs) {
        ConstantBitrateSeekMap source = (ConstantBitrateSeekMap) this.target;
        return MediaUtil.clamp(timeUs * source.bytesPerSecond / 1000000L, 0L, source.dataSize - 1L);
    }

    /**
     * Answers the push-token request: success sends granted true with the token, and any failure
     * sends PUSH_TOKEN_UNAVAILABLE with no detail.
     */
    @Override
    public void onComplete(PendingTask task) {
        MethodResult result = (MethodResult) this.target;
        if (task.isSuccessful()) {
            result.success(MapHelpers.mapOf(new KeyValue[]{new KeyValue("granted", Boolean.TRUE), new KeyValue("token", task.getResult())}));
            return;
        }
        result.error("PUSH_TOKEN_UNAVAILABLE", "Unable to register device", null);
    }

    /**
     * A failure whose message contains "FID_ALREADY_USED:" deletes the cached id file and returns
     * a fresh client.getId() call, so the id is fetched again. Success, or any other failure,
     * returns the original task unchanged.
     */
    @Override
    public Object then(PendingTask task) {
        InstallationIdClient client = (InstallationIdClient) this.target;
        if (!task.isSuccessful()) {
            Throwable error = task.getException();
            if (error != null && !TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("FID_ALREADY_USED:")) {
                Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                client.installation.cache.getDataFile().delete();
                return client.getId();
            }
        }
        return task;
    }

    @Override
    public SelectedTracks createTrackSelection(int rendererIndex, TrackSet group, int[] support) {
        // The same parameters object is shared by every TrackInfo built below.
        TrackSelectorParameters parameters = (TrackSelectorParameters) this.target;
        SelectedTracks.Builder builder = SelectedTracks.builder();
        // One entry is built per track of the group, so support must have at least group.length
        // elements.
        for (int track = 0; track < group.length; track++) {
            // Each TrackInfo receives its own index in the group and the matching support entry,
            // so the built list stays in track order.
            builder.add(new TrackInfo(rendererIndex, group, track, parameters, support[track]));
        }
        return builder.build();
    }

    /**
     * Sends one batched log request as gzip-compressed JSON over POST. Status codes follow these
     * rules: connection failures return 500, encoding or write failures return 400, redirects
     * return their Location, 200 returns the server's next-request wait, and any other code is
     * passed through.
     */
    public HttpResponse doSend(HttpRequest request) throws IOException {
        CctTransportBackend backend = (CctTransportBackend) this.target;
        URL url = request.url;
        String tag = SharedUtils.logTag("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed; 301, 302 and 307 go back to the caller with the Location URL
        // instead.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        // The request declares a gzip body, which matches the GZIPOutputStream used below.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // try-with-resources closes the gzip stream before the connection stream, which writes the
        // gzip trailer, and it does so before getResponseCode reads the reply.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            JsonDataEncoder dataEncoder = backend.dataEncoder;
            BatchedLogRequest body = request.requestBody;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            JsonDataEncoderBuilder config = dataEncoder.builder;
            JsonValueObjectEncoderContext encoder = new JsonValueObjectEncoderContext(writer, config.objectEncoders,
                    config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            encoder.encodeRoot(body);
            encoder.endRoot();
            // The writer is flushed so the buffered JSON reaches the gzip stream before it closes.
            encoder.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            SharedUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            SharedUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new HttpResponse(400, null, 0L);
        }
        // An IOException while reading the status is not caught here and propagates to the caller.
        int responseCode = connection.getResponseCode();
        String statusTag = SharedUtils.logTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        SharedUtils.logDebug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        SharedUtils.logDebug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            // A non-redirect, non-200 code is returned without reading the body.
            if (responseCode != 200) {
                return new HttpResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                 InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // Only nextRequestWaitMillis is taken from the parsed body and returned as the
                // wait before the next request.
                long nextRequestMillis = LogResponse.fromJson(
                        new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis;
                return new HttpResponse(responseCode, null, nextRequestMillis);
            }
        }
        String location = connection.getHeaderField("Location");
        // A redirect without a Location header passes null to new URL, which throws
        // MalformedURLException.
        return new HttpResponse(responseCode, new URL(location), 0L);
    }

    /**
     * Posts runnable after delayMs on a handler chosen by kind: 17 uses the player's playback
     * handler, 24 the wrapper's handler, and any other kind the wrapper's handler through
     * repostDelayed.
     */
    public void schedule(long delayMs, ScheduledRunnable runnable) {
        switch (this.kind) {
            case 17:
                HandlerUtil.postDelayed(delayMs, runnable, ((ExoPlayerImpl) this.target).playbackHandler);
                return;
            case 24:
                HandlerUtil.postDelayed(delayMs, runnable, ((SystemHandlerWrapper) this.target).handler);
                return;
            default:
                HandlerUtil.repostDelayed(delayMs, runnable, ((SystemHandlerWrapper) this.target).handler);
                return;
        }
    }

    /**
     * Takes its arguments in a different order from the main constructor; the marker is not used,
     * and kind and target are set the same way.
     */
    public MethodChannelHandler(DefaultConstructorMarker marker, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
