/*
 * Robolectric tests of notification replies against a local ReplyServer listening on the port of
 * the configured API base URL. Each test starts with a chat push already shown and a refresh
 * token, issued by that server, sealed in storage. act fires the reply or retry action the way the
 * system would, then idles the main looper and drains the I/O executor of NotificationReplies, so
 * the send has finished before assertions run. The server is started per test, so a test that does
 * not start it sees its replies fail.
 */
package com.mimezo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import unnamed.AndroidKeyStoreProvider;
import unnamed.CacheContext;
import unnamed.NotificationReplies;
import unnamed.ReplyServer;
import unnamed.SharedUtils;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    final String owner = UUID.randomUUID().toString();
    final String conversation = UUID.randomUUID().toString();
    final String messageId = UUID.randomUUID().toString();
    /**
     * The tag that chat notifications are looked up by, derived from the conversation id.
     */
    final int tag = ("diz_chat_" + conversation).hashCode();
    final Bundle data = new Bundle();
    Application app;
    ReplyServer server;

    @Before
    public void chatPushed() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        SharedUtils.preferences(app).edit().putString("owner", owner).commit();
        server = new ReplyServer(Uri.parse(app.getString(R.string.diz_api_base_url)).getPort());
        // The token comes from the server itself, so the refresh call is accepted.
        CacheContext.writeSealed(app, server.issueRefreshToken());
        for (String[] pair : new String[][]{{"recipient_id", owner}, {"notification_id", messageId}, {"target_type", "chat"},
                {"conversation_id", conversation}, {"sender_name", "Sami"}, {"body", "hello"}})
            data.putString(pair[0], pair[1]);
        Robolectric.setupService(DizMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Notification shown() {
        return shadowOf(SharedUtils.notificationManager(app)).getNotification(tag);
    }

    /** The user types text into the reply action, or taps the retry action when text is null. */
    void act(String text) throws Exception {
        for (Notification.Action action : shown().actions) {
            // Picks the retry action when text is null and the reply action otherwise, going by
            // the diz_retry extra.
            if (action.getExtras().getBoolean("diz_retry") != (text == null)) continue;
            Intent typed = new Intent();
            if (text != null) {
                Bundle results = new Bundle();
                results.putCharSequence(action.getRemoteInputs()[0].getResultKey(), text);
                // Attaches the text the way the system does for a RemoteInput, under the action's
                // own result key.
                RemoteInput.addResultsToIntent(action.getRemoteInputs(), typed, results);
            }
            action.actionIntent.send(app, 0, typed);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 20 s for the queued send to finish on the I/O executor.
        NotificationReplies.ioExecutor.submit(() -> null).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void replyReachesServerAndShowsAsTheUsersMessage() throws Exception {
        server.start();
        String sealedBefore = CacheContext.readSealed(app);
        act("تمام 👍");
        JSONObject got = server.received.get(0);
        // The server saw the conversation, the unchanged text and the pushed message's id as
        // reply_to.
        assertEquals(List.of(conversation, "تمام 👍", messageId), List.of(got.get("conversation_id"), got.get("body"), got.get("reply_to")));
        List<Notification.MessagingStyle.Message> messages = Notification.MessagingStyle.Message.getMessagesFromBundleArray(
                shown().extras.getParcelableArray(Notification.EXTRA_MESSAGES));
        assertEquals("تمام 👍", messages.get(1).getText().toString());
        // The reply is appended as message 1 with no sender person, which marks it as the user's
        // own.
        assertNull(messages.get(1).getSenderPerson());
        // The refresh token was used up and its successor sealed in its place.
        assertFalse(server.refreshTokens.contains(sealedBefore));
        assertTrue(server.refreshTokens.contains(CacheContext.readSealed(app)));
        // The next push in the conversation lists Sami's pushed messages only, not the reply.
        data.putString("notification_id", UUID.randomUUID().toString());
        data.putString("body", "again");
        Robolectric.setupService(DizMessagingService.class).onMessageReceived(new RemoteMessage(data));
        messages = Notification.MessagingStyle.Message.getMessagesFromBundleArray(shown().extras.getParcelableArray(Notification.EXTRA_MESSAGES));
        // The reply is not kept in history: the next push lists only the two pushed bodies.
        assertEquals(List.of("hello", "again"), messages.stream().map(message -> message.getText().toString()).toList());
    }

    @Test
    public void failedReplyOffersRetryThatDeliversOnceTheServerIsBack() throws Exception {
        // The server is not started, so the send fails and nothing is received.
        act("وصلت");
        assertTrue(server.received.isEmpty());
        server.start();
        // Retry resends the stored text, and once it succeeds no action carries diz_retry.
        act(null);
        assertEquals("وصلت", server.received.get(0).get("body"));
        for (Notification.Action action : shown().actions) assertFalse(action.getExtras().getBoolean("diz_retry"));
    }

    @Test
    public void replyForAnotherOwnerSendsNothing() throws Exception {
        server.start();
        // The stored owner no longer matches the push's recipient.
        SharedUtils.preferences(app).edit().putString("owner", UUID.randomUUID().toString()).commit();
        act("hi");
        assertTrue(server.received.isEmpty());
        // Only the reply action remains, and no retry is offered.
        assertEquals(1, shown().actions.length);
    }

    @Test
    public void broadcastFinishesOnceWhetherJobOrTimeoutComesFirst() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        // Occupies the I/O executor so the reply job cannot start.
        NotificationReplies.ioExecutor.execute(() -> { try { busy.await(); } catch (InterruptedException ignored) { } });
        ShadowBroadcastPendingResult slow = receive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8400));
        // At 8.4 s the broadcast is still open...
        assertFalse(slow.getFuture().isDone());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // ...and by 8.6 s the 8.5 s timeout has finished it.
        assertTrue(slow.getFuture().isDone());
        busy.countDown();
        // Releasing the executor lets the job run, and its attempt to finish finds the flag
        // already set.
        NotificationReplies.ioExecutor.submit(() -> null).get(20, TimeUnit.SECONDS);
        // The job ends first here; the timeout then must not finish the broadcast again.
        ShadowBroadcastPendingResult quick = receive();
        NotificationReplies.ioExecutor.submit(() -> null).get(20, TimeUnit.SECONDS);
        // Here the job finished the broadcast before any timeout.
        assertTrue(quick.getFuture().isDone());
        // Running past 8.5 s fires that timeout, which must not finish the broadcast again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }

    ShadowBroadcastPendingResult receive() {
        // The PendingResult is built directly, so its shadow's future reports the call to
        // finish().
        BroadcastReceiver.PendingResult pending = new BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0);
        DizReplyReceiver receiver = new DizReplyReceiver();
        receiver.setPendingResult(pending);
        receiver.onReceive(app, new Intent(app.getPackageName() + ".DIZ_REPLY"));
        return Shadow.extract(pending);
    }
}
