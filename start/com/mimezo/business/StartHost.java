package com.mimezo.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.RemoteInput;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AndroidKeyStoreProvider;
import unnamed.EventSink;
import unnamed.MethodResult;
import unnamed.NotificationReplies;
import unnamed.ReplyServer;
import unnamed.SharedUtils;

/**
 * The start: launches MainActivity under Robolectric and plays the host's part (the Dart side, the
 * user, the system) from standard input, one command a line, printing each answer. README.md lists
 * the commands.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartHost {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ShadowActivity.PermissionsRequest answeredRequest;
    String state = "resumed";
    ReplyServer server;

    public static void main(String[] args) {
        org.junit.runner.Result outcome = JUnitCore.runClasses(StartHost.class);
        for (Failure failure : outcome.getFailures()) System.out.println("failed " + failure.getTrace());
        System.exit(outcome.wasSuccessful() ? 0 : 1);
    }

    static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** Arguments and answers as JSON, the way the Dart side would see them. */
    static String json(Object value) {
        if (value == null) return "null";
        String text = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
        return text.replace("\\/", "/");
    }

    static Object parse(String text) throws Exception {
        return text == null || text.isBlank() ? null : toJava(new JSONTokener(text).nextValue());
    }

    static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            JSONObject object = (JSONObject) value;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int index = 0; index < ((JSONArray) value).length(); index++) list.add(toJava(((JSONArray) value).get(index)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** Prints the answer to one call, whenever it comes. */
    static MethodResult printer(String label) {
        return new MethodResult() {
            @Override public void success(Object result) { print(label + "success " + json(result)); }
            @Override public void error(String code, String message, Object details) { print(label + "error " + code + " " + message); }
            @Override public void notImplemented() { print(label + "notImplemented"); }
        };
    }

    @Test
    public void run() throws Exception {
        AndroidKeyStoreProvider.install();
        EventSink.host = (channel, method, arguments, callback) -> print("event " + channel + " " + method + " " + json(arguments));
        // The media framework: a local clip plays as long as its bytes last at the microphone's
        // 12 KB a second; a link loads for 300 ms and plays 2 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
            return path.startsWith("https://") ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 300)
                    : new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) Math.max(1, new java.io.File(path).length() / 12), 0);
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        print("ready " + activity.getPackageName());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.put(line);
            } catch (Exception ignored) {
            }
            lines.add("\u0000eof");
        });
        reader.setDaemon(true);
        reader.start();
        long last = System.nanoTime();
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            // The main looper's clock follows the real one, so timeouts the app posts run on time.
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            microphone(now - last);
            last = now;
            reportStarted();
            if (line == null || line.isBlank()) continue;
            if (line.equals("\u0000eof")) break;
            try {
                command(line.trim());
            } catch (Exception error) {
                print("failed " + error);
            }
            shadowOf(Looper.getMainLooper()).idle();
            reportStarted();
        }
        // Answers still due from executors get a moment to arrive before the start ends.
        for (int round = 0; round < 20; round++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The microphone: while the app records, 12 KB of sound a second reach the recorder's file. */
    void microphone(long nanos) throws java.io.IOException {
        android.media.MediaRecorder recorder = activity.mediaPlugin == null ? null : activity.mediaPlugin.recorder;
        if (recorder == null || shadowOf(recorder).getState() != org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING) return;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shadowOf(recorder).getOutputPath(), true)) {
            out.write(new byte[(int) (nanos / 83_333)]);
        }
    }

    void reportStarted() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // A chooser also shows the intent it offers and the stream that one carries.
            Intent offered = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : null;
            print("started " + started.toUri(0) + (offered == null ? "" : " offers " + offered.toUri(0) + " stream " + offered.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));
        }
        // A service the app or the messaging stand-in started runs its command, as the system would.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service).create().startCommand(0, 1).destroy();
            } catch (Exception error) {
                print("failed service " + service.toUri(0) + " " + error);
            }
        }
    }

    void command(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Application application = RuntimeEnvironment.getApplication();
        switch (words[0]) {
            case "call": {
                String[] parts = rest.split(" ", 3);
                EventSink channel = activity.channels.get(parts[0]);
                if (channel == null) {
                    print("error no_channel " + parts[0]);
                    return;
                }
                channel.deliver(parts[1], parse(parts.length > 2 ? parts[2] : null), printer(""));
                return;
            }
            case "grant":
            case "deny": {
                if (words[0].equals("grant")) shadowOf(application).grantPermissions(rest);
                else shadowOf(application).denyPermissions(rest);
                // Installing packages is allowed, or no longer, in the app's unknown-sources settings screen.
                if (rest.equals(android.Manifest.permission.REQUEST_INSTALL_PACKAGES))
                    shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(words[0].equals("grant"));
                // The user answers the app's open permission prompt with the permissions as they
                // now stand.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && request != answeredRequest) {
                    answeredRequest = request;
                    int[] results = new int[request.requestedPermissions.length];
                    for (int index = 0; index < results.length; index++)
                        results[index] = activity.checkSelfPermission(request.requestedPermissions[index]);
                    // Through the framework's own dispatch, which also closes the prompt so the app
                    // may ask again.
                    Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
                }
                print("ok");
                return;
            }
            case "resume":
                if (state.equals("stopped")) controller.restart().start().resume();
                else if (state.equals("resumed")) return;
                else controller.resume();
                state = "resumed";
                print("ok");
                return;
            case "stop":
                if (state.equals("resumed")) controller.pause();
                controller.stop();
                state = "stopped";
                print("ok");
                return;
            case "destroy":
                if (state.equals("resumed")) controller.pause();
                if (!state.equals("stopped")) controller.stop();
                controller.destroy();
                state = "destroyed";
                print("ok");
                return;
            case "server":
                // The app's backend stand-in, on the port of the diz_api_base_url string. Each start
                // hands out a refresh token (for `call cache write {"refreshToken": ...}`).
                if (server == null) server = new ReplyServer(Uri.parse(application.getString(R.string.diz_api_base_url)).getPort());
                server.listener = message -> print("server received " + message);
                if (rest.equals("start")) server.start();
                else server.stop();
                print(rest.equals("start") ? "server started refresh " + server.issueRefreshToken() : "server stopped");
                return;
            case "network": {
                // The default network is lost (off) or becomes available (on), as the callbacks
                // registered with the ConnectivityManager are told.
                android.net.ConnectivityManager connectivity = application.getSystemService(android.net.ConnectivityManager.class);
                android.net.Network network = connectivity.getActiveNetwork();
                for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks())
                    if (rest.equals("on")) callback.onAvailable(network);
                    else callback.onLost(network);
                print("ok");
                return;
            }
            case "reply":
            case "retry": {
                // The user types TEXT into the reply action of notification TAG, or taps its retry.
                String[] parts = rest.split(" ", 2);
                Notification posted = shadowOf(SharedUtils.notificationManager(application)).getNotification(Integer.parseInt(parts[0]));
                Notification.Action chosen = null;
                for (Notification.Action action : posted == null || posted.actions == null ? new Notification.Action[0] : posted.actions)
                    if (words[0].equals("reply") ? action.getRemoteInputs() != null : action.getExtras().getBoolean("diz_retry")) chosen = action;
                if (chosen == null) {
                    print("error no_action " + parts[0]);
                    return;
                }
                Intent typed = new Intent();
                if (chosen.getRemoteInputs() != null) {
                    Bundle results = new Bundle();
                    for (RemoteInput input : chosen.getRemoteInputs()) results.putCharSequence(input.getResultKey(), parts.length > 1 ? parts[1] : "");
                    RemoteInput.addResultsToIntent(chosen.getRemoteInputs(), typed, results);
                }
                chosen.actionIntent.send(application, 0, typed);
                shadowOf(Looper.getMainLooper()).idle();
                // The receiver's job runs on the reply executor: a marker queued behind it shows it ended.
                NotificationReplies.ioExecutor.submit(() -> null).get(20, TimeUnit.SECONDS);
                Notification after = shadowOf(SharedUtils.notificationManager(application)).getNotification(Integer.parseInt(parts[0]));
                Notification.Style style = after == null ? null : Notification.Builder.recoverBuilder(application, after).getStyle();
                if (style instanceof Notification.MessagingStyle)
                    for (Notification.MessagingStyle.Message message : ((Notification.MessagingStyle) style).getMessages())
                        print("message " + (message.getSenderPerson() != null ? message.getSenderPerson() : ((Notification.MessagingStyle) style).getUser()).getName() + ": " + message.getText());
                print("ok");
                return;
            }
            case "result": {
                // The user ends the last activity the app started with REQUEST: CODE -1 is OK, 0
                // cancel; URI is the document picked, or the picture the camera took, which the
                // camera writes to the app's output URI.
                String[] parts = rest.split(" ");
                ShadowActivity.IntentForResult started;
                while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null
                        && started.requestCode != Integer.parseInt(parts[0])) ;
                if (started == null) {
                    print("error no_request " + parts[0]);
                    return;
                }
                Uri uri = parts.length > 2 ? Uri.parse(parts[2]) : null;
                Uri output = started.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.class);
                if (output != null && uri != null) {
                    try (java.io.InputStream in = application.getContentResolver().openInputStream(uri);
                         java.io.OutputStream out = application.getContentResolver().openOutputStream(output)) {
                        in.transferTo(out);
                    }
                    uri = null;
                }
                shadowOf(activity).receiveResult(started.intent, Integer.parseInt(parts[1]), uri == null ? null : new Intent().setData(uri));
                print("ok");
                return;
            }
            case "fix": {
                // A GPS fix: LATITUDE LONGITUDE [ACCURACY in metres].
                String[] parts = rest.split(" ");
                android.location.Location fix = new android.location.Location("gps");
                fix.setLatitude(Double.parseDouble(parts[0]));
                fix.setLongitude(Double.parseDouble(parts[1]));
                if (parts.length > 2) fix.setAccuracy(Float.parseFloat(parts[2]));
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(application.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
                print("ok");
                return;
            }
            case "push": {
                // A data message from the messaging server: JSON of its data (string values).
                Intent message = new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT);
                JSONObject data = new JSONObject(rest);
                for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.putExtra(key, data.optString(key));
                }
                com.google.firebase.messaging.FirebaseMessagingService.dispatch(application, message);
                reportStarted();
                print("ok");
                return;
            }
            case "notifications":
                for (android.service.notification.StatusBarNotification posted : SharedUtils.notificationManager(application).getActiveNotifications()) {
                    Notification shown = posted.getNotification();
                    JSONArray actions = new JSONArray();
                    for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) actions.put(String.valueOf(action.title));
                    print("notification " + new JSONObject().put("tag", posted.getId()).put("channel", shown.getChannelId())
                            .put("title", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))
                            .put("text", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT))).put("actions", actions));
                }
                print("ok");
                return;
            case "tap": {
                // The user taps notification TAG: its content intent reaches the activity.
                Notification tapped = shadowOf(SharedUtils.notificationManager(application)).getNotification(Integer.parseInt(rest));
                if (tapped == null || tapped.contentIntent == null) {
                    print("error no_notification " + rest);
                    return;
                }
                if ((tapped.flags & Notification.FLAG_AUTO_CANCEL) != 0) SharedUtils.notificationManager(application).cancel(Integer.parseInt(rest));
                if (state.equals("stopped")) controller.restart().start();
                controller.newIntent(shadowOf(tapped.contentIntent).getSavedIntent());
                if (!state.equals("resumed")) controller.resume();
                state = "resumed";
                print("ok");
                return;
            }
            default:
                print("unknown " + words[0]);
        }
    }
}
