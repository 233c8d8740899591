/*
 * Routes push notifications between the activity and the event sink. The constructor publishes
 * itself as the static instance, initializes SharedUtils, handles the launch intent and only then
 * installs MethodChannelHandler 9 on the sink. requestPushToken answers with a Firebase Messaging
 * token when notifications are allowed, and otherwise with granted and a null token. handleIntent
 * stores the extras of a push addressed to the stored owner as pending JSON and posts
 * TaggedRunnable 7 to the main looper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.mimezo.business.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class PushNotificationManager {
    public final MainActivity activity;
    public final EventSink lifecycle;
    public MethodResult callback;

    public PushNotificationManager(MainActivity mainActivity, EventSink eventSink) {
        this.activity = mainActivity;
        this.lifecycle = eventSink;
        instance = this;
        SharedUtils.initialize(mainActivity);
        handleIntent(mainActivity.getIntent());
        eventSink.setHandler(new MethodChannelHandler(9, this));
    }

    public final void requestPushToken(MethodResult result) {
        FirebaseMessaging firebaseMessaging;
        MainActivity mainActivity = this.activity;
        // Notifications count as allowed when they are enabled and, from Android 13 (TIRAMISU) on,
        // POST_NOTIFICATIONS is granted; older releases need no runtime permission.
        boolean notificationsAllowed = SharedUtils.notificationManager(mainActivity).areNotificationsEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
        if (notificationsAllowed && FirebaseSetup.initialize(mainActivity) != null) {
            synchronized (FirebaseMessaging.class) {
                firebaseMessaging = FirebaseMessaging.getInstance(FirebaseSetup.defaultApp());
            }
            firebaseMessaging.setAutoInitEnabled(true);
            PendingTask tokenTask;
            // When metadata.isInstallationIdEnabled() is true, the token task fails at once with
            // an IllegalStateException; otherwise a MessagingTask on initExecutor completes
            // taskSource.
            if (firebaseMessaging.metadata.isInstallationIdEnabled()) {
                tokenTask = TaskUtils.forException(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
            } else {
                TaskSource taskSource = new TaskSource();
                firebaseMessaging.initExecutor.execute(new MessagingTask(firebaseMessaging, taskSource, 0));
                tokenTask = taskSource.task;
            }
            // Either outcome reaches the result through MethodChannelHandler 8 once the task
            // completes.
            tokenTask.addCompleteListener(new MethodChannelHandler(8, result));
            return;
        }
        result.success(MapHelpers.mapOf(new KeyValue[]{new KeyValue("granted", notificationsAllowed), new KeyValue("token", null)}));
    }

    public final void handleIntent(Intent intent) {
        if (intent != null) {
            if (!intent.getBooleanExtra("diz_push", false)) {
                return;
            }
            List keys = PUSH_EXTRA_KEYS;
            // Capacity follows the key count but never drops below 16.
            int capacity = MapHelpers.capacity(CollectionUtils.sizeOrDefault(keys));
            if (capacity < 16) {
                capacity = 16;
            }
            LinkedHashMap extras = new LinkedHashMap(capacity);
            for (Object key : keys) {
                String value = intent.getStringExtra((String) key);
                // Missing extras become empty strings, so all six keys are always present.
                if (value == null) {
                    value = "";
                }
                extras.put(key, value);
            }
            // The payload is kept only when recipient_id matches the stored owner; otherwise the
            // intent is left untouched.
            if (Equality.areEqual(extras.get("recipient_id"), SharedUtils.preferences(this.activity).getString("owner", null))) {
                this.activity.getSharedPreferences("diz_push", Context.MODE_PRIVATE).edit().putString("pending", new JSONObject(extras).toString()).apply();
                // Once the flag is removed, a later call with the same intent returns early
                // instead of storing the payload twice.
                intent.removeExtra("diz_push");
                new Handler(Looper.getMainLooper()).post(new TaggedRunnable(7, this));
            }
        }
    }

    public static volatile PushNotificationManager instance;
    public static volatile boolean registered;
    /**
     * Matches the 8-4-4-4-12 hexadecimal UUID form in either letter case.
     */
    public static final TextPattern UUID_PATTERN = new TextPattern("^[a-fA-F0-9]{8}(-[a-fA-F0-9]{4}){3}-[a-fA-F0-9]{12}$");
    public static final List PUSH_EXTRA_KEYS = ArrayUtils.listOf(new String[]{"recipient_id", "target_type", "target_id", "conversation_id", "notification_id", "store_id"});
    public static final Set TOPICS = CommonUtils.setOf(new String[]{"orders", "messages", "stock", "updates", "offers", "nearby"});
}
