/*
 * Robolectric tests of the push channel and the messaging service. deliver sends one channel call,
 * then polls up to 100 times, idling the main looper after a 5 ms sleep each time, until an answer
 * arrives. bound() binds OWNER with notifications allowed and stops the activity, so pushes are
 * posted as notifications. push builds a messaging intent addressed to OWNER with extra key/value
 * pairs and runs it through the service. Events from EventSink are recorded as the channel name
 * plus the method.
 */
package com.mimezo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AndroidKeyStoreProvider;
import unnamed.EventSink;
import unnamed.MethodResult;
import unnamed.RemoteInputSpec;
import unnamed.SharedUtils;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * id(n) builds a fixed UUID-shaped string that ends in n padded to 12 digits; for example,
     * id(99) ends in 000000000099.
     */
    static final String OWNER = id(0), CHAT = id(99), POST = "android.permission.POST_NOTIFICATIONS";
    final List<String> events = new ArrayList<>();
    Application app;
    ActivityController<MainActivity> controller;
    SharedPreferences prefs;

    static String id(int n) {
        return String.format("11111111-1111-1111-1111-%012d", n);
    }

    @Before
    public void start() {
        AndroidKeyStoreProvider.install();
        EventSink.host = (channel, method, args, callback) -> events.add(channel + " " + method);
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        prefs = SharedUtils.preferences(app);
    }

    Object call(String method, Object args) throws Exception {
        return deliver(method, args)[0];
    }

    /** The push channel's answer (or error code), awaited within a bound. */
    Object[] deliver(String method, Object args) throws Exception {
        Object[] answer = new Object[1];
        controller.get().channels.get("push").deliver(method, args, new MethodResult() {
            // A null answer is stored as the string null, so await can tell it apart from no
            // answer yet.
            public void success(Object result) { answer[0] = result == null ? "null" : result; }
            public void error(String code, String m, Object d) { answer[0] = code; }
            public void notImplemented() { }
        });
        await(answer);
        return answer;
    }

    void await(Object[] answer) throws Exception {
        // Waits about 0.5 s at most; if nothing comes, answer[0] stays null, which the first bind
        // test relies on.
        for (int i = 0; i < 100 && answer[0] == null; i++) idle();
    }

    void idle() throws Exception {
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OWNER bound, notifications allowed, the activity stopped: pushes are posted. */
    void bound() throws Exception {
        shadowOf(app).grantPermissions(POST);
        call("bind", Map.of("owner", OWNER));
        controller.pause().stop();
    }

    void push(String... pairs) throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("recipient_id", OWNER);
        // Arguments come as key, value pairs, and a later recipient_id overrides OWNER.
        for (int index = 0; index < pairs.length; index += 2) message.putExtra(pairs[index], pairs[index + 1]);
        Robolectric.buildService(DizMessagingService.class, message).create().startCommand(0, 1);
        idle();
    }

    Notification shown(int tag) {
        return shadowOf(SharedUtils.notificationManager(app)).getNotification(tag);
    }

    int posted() {
        return SharedUtils.notificationManager(app).getActiveNotifications().length;
    }

    @Test
    public void bindAsksOnceThenAnswersToken() throws Exception {
        // An owner that is not UUID-shaped is refused before any permission prompt.
        assertEquals("INVALID_OWNER", call("bind", Map.of("owner", "x")));
        Object[] answer = deliver("bind", Map.of("owner", OWNER));
        // The first bind waits on permission request 9021, so no answer arrives within the polling
        // bound.
        assertNull(answer[0]);
        assertEquals(9021, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        // A second bind while the prompt is open answers busy.
        assertEquals("PUSH_BUSY", call("bind", Map.of("owner", OWNER)));
        shadowOf(app).grantPermissions(POST);
        controller.get().onRequestPermissionsResult(9021, new String[]{POST}, new int[]{0});
        await(answer);
        Map token = (Map) answer[0];
        assertEquals(true, token.get("granted"));
        assertNotNull(token.get("token"));
        // asked is stored, so the prompt is made only once.
        assertTrue(prefs.getBoolean("asked", false));
    }

    @Test
    public void bindOfAnotherOwnerClearsOldState() throws Exception {
        bound();
        push("notification_id", id(1), "target_type", "chat", "conversation_id", CHAT);
        // Plants stale keys for the next bind to clear.
        prefs.edit().putString("pending", "{}").putBoolean("offers", false).commit();
        assertEquals(1, posted());
        call("bind", Map.of("owner", OWNER));
        // Rebinding the same owner keeps the seen list.
        assertTrue(prefs.contains("seen"));
        call("bind", Map.of("owner", CHAT, "preferences", Map.of("nearby", false, "other", false)));
        assertEquals(CHAT, prefs.getString("owner", null));
        // Binding another owner empties the posted notifications and the history directory and
        // drops seen, pending and offers; of the preferences sent with the bind, nearby is saved
        // but other is not.
        assertEquals(0, posted() + new File(app.getFilesDir(), "diz_notification_history").list().length);
        assertFalse(prefs.contains("seen") || prefs.contains("pending") || prefs.contains("offers") || prefs.contains("other"));
        assertFalse(prefs.getBoolean("nearby", true));
    }

    @Test
    public void preferencesOnlyForTheStoredOwner() throws Exception {
        bound();
        // An owner other than the stored one answers null and changes nothing.
        assertEquals("null", call("preferences", Map.of("owner", CHAT, "values", Map.of("orders", false))));
        assertTrue(prefs.getBoolean("orders", true));
        call("preferences", Map.of("owner", OWNER, "values", Map.of("orders", false)));
        assertFalse(prefs.getBoolean("orders", true));
    }

    @Test
    public void settingsOpensNotificationSettings() throws Exception {
        assertEquals("null", call("settings", null));
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void unbindClearsAndDeletesToken() throws Exception {
        bound();
        push("notification_id", id(1), "target_type", "chat", "conversation_id", CHAT);
        // Unbind answers null after the token deletion, clears owner and seen, removes
        // notifications and history, and clears the stored messaging token.
        assertEquals("null", call("unbind", null));
        assertFalse(prefs.contains("owner") || prefs.contains("seen"));
        assertEquals(0, posted() + new File(app.getFilesDir(), "diz_notification_history").list().length);
        assertNull(app.getSharedPreferences("messaging_token", 0).getString("token", null));
    }

    @Test
    public void takeTapOnceAndNullWhenMalformed() throws Exception {
        prefs.edit().putString("pending", "{\"id\":7}").commit();
        // Values come back as strings, so JSON 7 becomes "7"; the second take finds nothing
        // because the first one removed the tap.
        assertEquals(Map.of("id", "7"), call("takeTap", null));
        assertEquals("null", call("takeTap", null));
        prefs.edit().putString("pending", "{bad").commit();
        // Unparsable JSON answers null rather than an error.
        assertEquals("null", call("takeTap", null));
    }

    @Test
    public void chatPushPostsReplyWithHistory() throws Exception {
        bound();
        File history = new File(app.getFilesDir(), "diz_notification_history");
        history.mkdirs();
        // Creates 32 history files with rising timestamps, old0 being the oldest.
        for (int n = 0; n < 32; n++) {
            File old = new File(history, "old" + n + ".sealed");
            old.createNewFile();
            old.setLastModified(1000L * (n + 1));
        }
        // Nine pushes in one conversation update a single notification tagged by that
        // conversation.
        for (int n = 1; n <= 9; n++) push("notification_id", id(n), "target_type", "chat", "conversation_id", CHAT, "body", "m" + n);
        Notification chat = shown(("diz_chat_" + CHAT).hashCode());
        assertEquals("diz_messages", chat.getChannelId());
        assertEquals(RemoteInputSpec.RESULT_KEY, chat.actions[0].getRemoteInputs()[0].getResultKey());
        // The reply action offers six preset choices.
        assertEquals(6, chat.actions[0].getRemoteInputs()[0].getChoices().length);
        var messages = Notification.MessagingStyle.Message.getMessagesFromBundleArray(chat.extras.getParcelableArray(Notification.EXTRA_MESSAGES));
        // Only the last eight messages are kept, m2 through m9.
        assertEquals(8, messages.size());
        assertEquals("m9", messages.get(7).getText().toString());
        // History is capped at 31 files and the oldest-modified files go first, so old0 is gone
        // while old31 stays.
        assertEquals(31, history.list().length);
        assertFalse(new File(history, "old0.sealed").exists());
        assertTrue(new File(history, "old31.sealed").exists());
    }

    @Test
    public void channelAndTagChoice() throws Exception {
        bound();
        push("notification_id", id(1), "target_type", "order", "target_id", CHAT, "order_status", "delivered");
        // Order pushes are tagged per order target, so later updates to that order replace this
        // notification.
        Notification order = shown(("diz_order_" + CHAT).hashCode());
        assertEquals("diz_orders", order.getChannelId());
        // A delivered order gets a rating action with this title as its first button.
        assertEquals("تقييم التجربة", order.actions[0].title.toString());
        assertTrue((order.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        push("notification_id", id(2), "target_type", "order", "category", "offer");
        // The offer category goes to the low-priority offers channel, tagged by notification id.
        assertEquals(Notification.PRIORITY_LOW, shown(id(2).hashCode()).priority);
        assertEquals("diz_offers", shown(id(2).hashCode()).getChannelId());
        push("notification_id", id(3), "event_id", "delivery.arrived");
        // event_id delivery.arrived picks the arrival channel even without a target_type.
        assertEquals("diz_arrival", shown(id(3).hashCode()).getChannelId());
        prefs.edit().putBoolean("stock", false).commit();
        push("notification_id", id(4), "target_type", "stock");
        // A category switched off in preferences posts nothing.
        assertNull(shown(id(4).hashCode()));
    }

    @Test
    public void ownerAndSeenChecks() throws Exception {
        bound();
        // A push for another recipient and a push with an id that is not UUID-shaped are both
        // dropped.
        push("notification_id", id(1), "recipient_id", CHAT);
        push("notification_id", "x");
        assertEquals(0, posted());
        List<String> seen = new ArrayList<>();
        for (int n = 100; n < 164; n++) seen.add(id(n));
        prefs.edit().putString("seen", String.join(",", seen)).commit();
        // An id already in seen counts as a duplicate and is not shown.
        push("notification_id", id(163));
        assertEquals(0, posted());
        push("notification_id", id(1));
        String[] kept = prefs.getString("seen", "").split(",");
        assertEquals(64, kept.length);
        assertEquals(id(101), kept[0]);
        // seen holds 64 ids, so adding id(1) drops the oldest, id(100), leaving id(101) first and
        // id(1) last.
        assertEquals(id(1), kept[63]);
    }

    @Test
    public void pushWhileResumedTellsApp() throws Exception {
        bound();
        controller.restart().start().resume();
        push("notification_id", id(1));
        // While the activity is resumed, the push is not posted but forwarded as foregroundPush.
        assertEquals(0, posted());
        assertTrue(events.contains("push foregroundPush"));
    }

    @Test
    public void newTokenTellsApp() throws Exception {
        bound();
        // Runs the service that binding started, and its new token is reported to the app as
        // tokenRefresh.
        Robolectric.buildService(DizMessagingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        assertTrue(events.contains("push tokenRefresh"));
    }

    @Test
    public void tapReachesActivityAndIsKept() throws Exception {
        bound();
        push("notification_id", id(1), "target_type", "order");
        // The tap intent is taken from the notification's content PendingIntent.
        Intent tap = shadowOf(shown(id(1).hashCode()).contentIntent).getSavedIntent();
        // Delivered to the running activity as a new intent, the tap tells the app tapPending and
        // is stored for takeTap.
        controller.restart().start().newIntent(new Intent(tap)).resume();
        idle();
        assertTrue(events.contains("push tapPending"));
        assertEquals(id(1), ((Map) call("takeTap", null)).get("notification_id"));
        // Launching a fresh activity with the same intent stores the tap again after takeTap
        // removed it.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertTrue(prefs.getString("pending", "").contains(id(1)));
    }
}
