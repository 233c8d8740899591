/*
 * Runs one of two background jobs chosen by kind, with its inputs passed untyped in first, second
 * and third. Kind 2 handles a reply typed into a chat notification, or a retry of one. It checks
 * the reply, sends it through ReplySender, then rewrites the visible notification to show the sent
 * message or to offer a retry. Any other kind moves a captured photo into MediaLocationPlugin's
 * media folder and answers the MethodResult on the main handler.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.mimezo.business.DizReplyReceiver;
import com.mimezo.business.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

/**
 * A job run on an executor, chosen by kind: 2 sends a typed notification reply (DizReplyReceiver),
 * 4 moves a captured photo into the media folder (MainActivity's camera result).
 */
public final class BackgroundJob implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BackgroundJob(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only 2 is matched, so every other kind, not just 4, runs movePhoto.
        switch (kind) {
            case 2:
                sendReply();
                return;
            default:
                movePhoto();
        }
    }

    // Kind 2: first is the application Context, second the reply Intent, third the ReplyFinisher.
    // A DIZ_RETRY intent carries the text that failed ("reply_text") and its client id
    // ("reply_id"). The finisher runs however the job ends.
    private void sendReply() {
        Context context = (Context) first;
        Intent intent = (Intent) second;
        try {
            CharSequence typed;
            // A retry already carries the text in its extras, so it skips RemoteInput, which only
            // a fresh typed reply fills.
            if (Equality.areEqual(intent.getAction(), context.getPackageName() + ".DIZ_RETRY")) {
                typed = intent.getStringExtra("reply_text");
            } else {
                Bundle results = RemoteInput.getResultsFromIntent(intent);
                typed = results == null ? null : results.getCharSequence(RemoteInputSpec.RESULT_KEY);
            }
            // strip removes leading and trailing whitespace, so a reply of only spaces becomes
            // empty and the check below drops it.
            String text = typed == null ? "" : typed.toString().strip();
            String recipient = intent.getStringExtra("recipient_id");
            // As in the push, conversation_id is preferred and target_id is the fallback.
            String conversationId = intent.getStringExtra("conversation_id");
            if (conversationId == null || conversationId.isEmpty()) conversationId = intent.getStringExtra("target_id");
            String messageId = intent.getStringExtra("notification_id");
            // Nothing is sent for an empty reply, a recipient other than the owner, or an id that is
            // not a UUID.
            if (text.isEmpty() || recipient == null || !Equality.areEqual(NotificationReplies.getOwner(context), recipient)
                    || !NotificationReplies.uuidPattern.matches(Objects.toString(conversationId, ""))
                    || !NotificationReplies.uuidPattern.matches(Objects.toString(messageId, ""))) return;
            String clientId = intent.getStringExtra("reply_id");
            // A first attempt gets a fresh client id; a retry reuses the one in "reply_id", so
            // every attempt at the same reply sends the same id.
            if (clientId == null) clientId = UUID.randomUUID().toString();
            String sentId = null;
            try {
                // A send that throws leaves sentId null, which later selects the retry path
                // instead of ending the job.
                sentId = ReplySender.send(context, conversationId, messageId, text, clientId);
            } catch (Exception error) {
                Log.w("DizReplyReceiver", "Reply not sent", error);
            }
            long now = System.currentTimeMillis();
            // The id the notification was posted under; 0 when the extra is missing.
            int tag = intent.getIntExtra("android_id", 0);
            NotificationManager manager = SharedUtils.notificationManager(context);
            Notification shown = null;
            // Only an untagged notification with that id counts, because notify below posts
            // without a tag and would replace exactly that one.
            for (StatusBarNotification active : manager.getActiveNotifications())
                if (active.getId() == tag && active.getTag() == null) shown = active.getNotification();
            // A notification dismissed meanwhile needs no update after a sent reply; after a failed
            // one a plain notification on the same channel offers the retry.
            if (shown == null && sentId != null) return;
            // A visible notification is rebuilt from its own builder, which keeps its content and
            // style. Otherwise a fresh one is made on the intent's channel (API 26 and up), and
            // only that fresh one gets the small icon, title and auto-cancel.
            Notification.Builder builder = shown != null ? Notification.Builder.recoverBuilder(context, shown)
                    : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, intent.getStringExtra("channel")) : new Notification.Builder(context))
                    .setSmallIcon(R.drawable.ic_stat_diz_business).setContentTitle(intent.getStringExtra("title")).setAutoCancel(true);
            // An earlier retry action goes; after a failure a new one carries this text.
            ArrayList<Notification.Action> actions = new ArrayList<>();
            if (shown != null && shown.actions != null)
                for (Notification.Action action : shown.actions) if (!action.getExtras().getBoolean("diz_retry")) actions.add(action);
            // The sent text is appended only under MessagingStyle; a sent reply under any other
            // style only loses the earlier retry action.
            if (sentId != null && builder.getStyle() instanceof Notification.MessagingStyle) {
                // A message without a sender is the style's own user, "أنت" keyed by the recipient.
                Notification.MessagingStyle style = (Notification.MessagingStyle) builder.getStyle();
                style.addMessage(new Notification.MessagingStyle.Message(text, now, (CharSequence) null));
                builder.setStyle(style);
            } else if (sentId == null) {
                Intent retry = new Intent(context, DizReplyReceiver.class).setAction(context.getPackageName() + ".DIZ_RETRY")
                        .putExtras(intent).putExtra("reply_text", text).putExtra("reply_id", clientId);
                Bundle marker = new Bundle();
                marker.putBoolean("diz_retry", true);
                // The request code is the message id's hash. Retries for one message therefore
                // share a PendingIntent, and FLAG_UPDATE_CURRENT refreshes its text, while other
                // messages keep their own.
                PendingIntent retryIntent = PendingIntent.getBroadcast(context, messageId.hashCode(), retry, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                actions.add(new Notification.Action.Builder(null, "إعادة إرسال الرد", retryIntent).addExtras(marker).build());
            }
            // setOnlyAlertOnce keeps the update of an already shown notification from sounding or
            // vibrating again.
            manager.notify(tag, builder.setActions(actions.toArray(new Notification.Action[0])).setOnlyAlertOnce(true).build());
        } catch (Exception error) {
            Log.w("DizReplyReceiver", "Reply notification not updated", error);
        } finally {
            ((ReplyFinisher) third).run();
        }
    }

    // Kind 4: first is the captured File, second the MediaLocationPlugin, third the MethodResult.
    private void movePhoto() {
        final File photo = (File) first;
        final MediaLocationPlugin plugin = (MediaLocationPlugin) second;
        final MethodResult result = (MethodResult) third;
        // The nanoTime suffix gives each capture its own name, so a later photo never lands on an
        // earlier one.
        final File target = new File(plugin.mediaDir, "photo-" + System.nanoTime() + ".jpg");
        try {
            // A camera that reported success without writing the photo leaves an empty file.
            if (photo.length() == 0L) {
                throw new IOException("The camera returned no photo");
            }
            plugin.mediaDir.mkdirs();
            Files.move(photo.toPath(), target.toPath());
            // The job runs off the UI thread, so the answer is posted to the main handler.
            plugin.mainHandler.post(() -> result.success(target.getAbsolutePath()));
        } catch (Exception exception) {
            // The capture file is removed on any failure, empty or not, so no stray capture
            // remains.
            photo.delete();
            plugin.mainHandler.post(() -> result.error("media", exception.getMessage(), null));
        }
    }
}
