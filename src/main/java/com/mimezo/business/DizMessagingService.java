/*
 * Turns incoming push data into a single Android notification for the account stored as "owner" in
 * the "diz_push" preferences, dropping the message when any check fails. Each push is routed to a
 * channel key from its category or target type, and that key is then checked against the user's
 * per-channel preference. Order and chat pushes share a tag per order or conversation, so a later
 * push replaces the earlier notification. Chat pushes also get an inline reply action and a short
 * encrypted history file per conversation, which is rebuilt into a conversation style each time.
 * Notification ids that have been posted are kept in the "seen" preference so a repeated push is
 * ignored.
 */
package com.mimezo.business;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArrayUtils;
import unnamed.CollectionUtils;
import unnamed.ConversationMessage;
import unnamed.ConversationMessages;
import unnamed.DataMap;
import unnamed.Equality;
import unnamed.FileComparator;
import unnamed.FileIo;
import unnamed.NotificationAction;
import unnamed.NotificationBigTextStyle;
import unnamed.NotificationBuilder;
import unnamed.NotificationReplies;
import unnamed.NotificationUtils;
import unnamed.PushNotificationManager;
import unnamed.PushTask;
import unnamed.SharedUtils;
import unnamed.RemoteInputSpec;
import unnamed.ReplyAuthor;
import unnamed.StringSplitter;
import unnamed.StringUtils;

public final class DizMessagingService extends FirebaseMessagingService {
    @Override
    public final void onNewToken(String token) {
        // The new token is not used here; the only effect is that PushTask(1) runs on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new PushTask(1));
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        try {
            // Collect the message's data payload once, skipping the transport's own keys.
            if (message.data == null) {
                BaseBundle extras = message.bundle;
                DataMap collected = new DataMap(0);
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                                && !key.equals("message_type") && !key.equals("collapse_key")) {
                            collected.put(key, (String) value);
                        }
                    }
                }
                message.data = collected;
            }
            // A mutable copy is taken so the lookups below do not depend on the message's own map.
            HashMap data = new HashMap<>(message.data);
            SharedPreferences preferences = getSharedPreferences("diz_push", MODE_PRIVATE);
            String owner = preferences.getString("owner", null);
            // Pushes meant for another account, or arriving before any owner is stored, are
            // dropped without a notification.
            if (owner == null || !Equality.areEqual(data.get("recipient_id"), owner)) return;
            if (!PushNotificationManager.UUID_PATTERN.matches(owner)) return;
            String target = Objects.toString(data.get("target_type"), "");
            String category = (String) data.get("category");
            final String channel;
            // Category takes precedence over target type. For example, category "offer" with
            // target_type "order" goes to "offers", not "orders".
            if (Equality.areEqual(category, "offer")) channel = "offers";
            else if (Equality.areEqual(category, "nearby")) channel = "nearby";
            else switch (target) {
                case "order":
                case "store_order":
                case "delivery_order":
                    channel = "orders";
                    break;
                case "message":
                case "conversation":
                case "chat":
                    channel = "messages";
                    break;
                case "stock":
                case "low_stock":
                    channel = "stock";
                    break;
                // An unknown or missing target_type gives "updates". The "" default on the earlier
                // line keeps the switch from getting a null string.
                default:
                    channel = "updates";
                    break;
            }
            // Each channel key doubles as a preference name, and a missing preference counts as
            // enabled.
            if (!preferences.getBoolean(channel, true)) return;
            if (!SharedUtils.notificationManager(this).areNotificationsEnabled()) return;
            // From Android 13 the method returns before building anything
            // if notifications may not be posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) return;
            String id = (String) data.get("notification_id");
            if (id == null || !PushNotificationManager.UUID_PATTERN.matches(id)) return;
            List<String> seen = new ArrayList<>();
            // The stored list is comma-joined, and empty pieces from an empty or trailing-comma
            // string are skipped. For example, "" gives an empty list.
            for (Object part : StringSplitter.split(preferences.getString("seen", ""), new char[]{','})) {
                if (((String) part).length() > 0) seen.add((String) part);
            }
            if (seen.contains(id)) return;
            // While the activity is in the foreground (the flag is set in MainActivity.onResume),
            // no notification is posted, and the id is not added to "seen".
            if (PushNotificationManager.registered) {
                new Handler(Looper.getMainLooper()).post(new PushTask(2));
                return;
            }
            NotificationUtils.createChannels(this);
            Intent launch = new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("diz_push", true);
            // Keys that are missing from the push are still added as empty strings, so the
            // activity always finds every key in PUSH_EXTRA_KEYS.
            for (String key : (List<String>) PushNotificationManager.PUSH_EXTRA_KEYS) {
                String value = (String) data.get(key);
                launch.putExtra(key, value == null ? "" : value);
            }
            // The request code comes from the notification id, so different pushes get separate
            // PendingIntents. A repeat of the same id would replace the extras because of
            // FLAG_UPDATE_CURRENT.
            PendingIntent content = PendingIntent.getActivity(this, id.hashCode(), launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Chooses the system channel, which can differ from the preference key. For example,
            // "delivery.arrived" posts on "arrival" whatever the key, and "stock" posts on
            // "updates".
            String delivered = Equality.areEqual(data.get("event_id"), "delivery.arrived") ? "arrival" : channel.equals("stock") ? "updates" : channel;
            String channelId = NotificationUtils.ensureChannel(this, delivered);
            // The tag defaults to the per-push id hash, so unrelated pushes stack as separate
            // notifications.
            int tag = id.hashCode();
            String order = (String) data.get("target_id");
            // "delivery_task" groups by order here even though the channel switch sends it to
            // "updates".
            if (NotificationReplies.uuidPattern.matches(Objects.toString(order, "")) && ArrayUtils.listOf(new String[]{"order", "store_order", "delivery_order", "delivery_task"}).contains(target))
                tag = ("diz_order_" + order).hashCode();
            else if (ArrayUtils.listOf(new String[]{"conversation", "message", "chat"}).contains(target)) {
                // The UUID check uses conversation_id, falling back to target_id, and the tag is
                // built from the same id. This means both forms of a chat push map to one tag.
                String conversationId = Objects.toString(data.get("conversation_id"), Objects.toString(order, ""));
                if (NotificationReplies.uuidPattern.matches(conversationId)) {
                    String conversationKey = (String) data.get("conversation_id");
                    tag = ("diz_chat_" + (conversationKey != null ? conversationKey : order)).hashCode();
                }
            }
            NotificationBuilder notification = new NotificationBuilder(this, channelId);
            // Before Android 8 there are no channels, so sound, vibration and high priority go on
            // the notification itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                notification.priority = Notification.PRIORITY_HIGH;
            }
            // This runs after the pre-Android 8 block, so offers and nearby pushes stay silent and
            // low priority there too.
            if (ArrayUtils.listOf(new String[]{"offers", "nearby"}).contains(channel)) {
                notification.setDefaults(0);
                notification.priority = Notification.PRIORITY_LOW;
            }
            String title = StringSplitter.truncate(160, Objects.toString(data.get("title"), ""));
            // Blank titles, including a missing "title" key, get a fixed fallback string.
            if (StringSplitter.isBlank(title)) title = "نسيم";
            String body = StringSplitter.truncate(600, Objects.toString(data.get("body"), ""));
            // For join_request pushes only, one fixed sentence in the body is swapped for another.
            // Any other text passes through unchanged.
            if (Equality.areEqual(data.get("target_type"), "join_request"))
                body = StringUtils.replace(body, "تمت الموافقة على طلب انضمامك إلى رحال", "تمت الموافقة على طلب انضمامك إلى نسيم");
            notification.notification.icon = R.drawable.ic_stat_diz_business;
            notification.color = Color.rgb(0xCA, 53, 29);
            notification.contentTitle = NotificationBuilder.limitLength(title);
            notification.contentText = NotificationBuilder.limitLength(body);
            NotificationBigTextStyle bigTextStyle = new NotificationBigTextStyle();
            bigTextStyle.bigText = NotificationBuilder.limitLength(body);
            notification.setStyle(bigTextStyle);
            // Tapping dismisses the notification.
            notification.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            notification.contentIntent = content;
            notification.visibility = Notification.VISIBILITY_PRIVATE;
            notification.category = channel.equals("messages") ? Notification.CATEGORY_MESSAGE : Notification.CATEGORY_STATUS;
            if (channel.equals("messages")) {
                String recipient = (String) data.get("recipient_id");
                String conversationId = (String) data.get("conversation_id");
                if (conversationId == null) conversationId = (String) data.get("target_id");
                String messageId = (String) data.get("notification_id");
                // The reply UI is added only when the stored reply owner is the push's recipient
                // and every id is present. Otherwise the chat push stays a plain big-text
                // notification.
                if (recipient != null && conversationId != null && messageId != null && Equality.areEqual(NotificationReplies.getOwner(this), recipient)) {
                    if (NotificationReplies.uuidPattern.matches(conversationId) && NotificationReplies.uuidPattern.matches(messageId)) {
                        Intent reply = new Intent(this, DizReplyReceiver.class).setAction(getPackageName() + ".DIZ_REPLY");
                        for (String dataKey : (List<String>) NotificationReplies.replyExtraKeys) {
                            String value = (String) data.get(dataKey);
                            // Each reply extra is capped at 180 characters, except "body" at 600.
                            // Missing keys become empty strings.
                            reply.putExtra(dataKey, StringSplitter.truncate(Equality.areEqual(dataKey, "body") ? 600 : 180, value == null ? "" : value));
                        }
                        // The reply intent carries the notification tag and channel id used to
                        // post this notification.
                        reply.putExtra("android_id", tag).putExtra("channel", channelId);
                        // FLAG_MUTABLE exists from API 31. The system must write the typed reply
                        // into this intent.
                        int mutability = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
                        // These are canned quick-reply choices offered next to free text.
                        CharSequence[] choices = new String[]{"تمام 👍", "شكراً إلك", "دقيقة وأردلك", "إي، موافق", "وصلت", "اتصل بي"};
                        RemoteInputSpec remote = new RemoteInputSpec(choices, new Bundle(), new HashSet<>());
                        // The broadcast's request code is keyed by message id, so each chat
                        // message gets its own reply PendingIntent.
                        PendingIntent replyIntent = PendingIntent.getBroadcast(this, messageId.hashCode(), reply, PendingIntent.FLAG_UPDATE_CURRENT | mutability);
                        ArrayList<RemoteInputSpec> inputs = new ArrayList<>();
                        inputs.add(remote);
                        ArrayList<RemoteInputSpec> dataOnlyInputs = new ArrayList<>();
                        ArrayList<RemoteInputSpec> textInputs = new ArrayList<>();
                        for (int index = 0; index < inputs.size(); index++) textInputs.add(inputs.get(index));
                        if (!dataOnlyInputs.isEmpty()) dataOnlyInputs.toArray(new RemoteInputSpec[dataOnlyInputs.size()]);
                        RemoteInputSpec[] remoteInputs = textInputs.isEmpty() ? null : textInputs.toArray(new RemoteInputSpec[textInputs.size()]);
                        notification.actions.add(new NotificationAction(null, NotificationBuilder.limitLength("رد"), replyIntent, new Bundle(), remoteInputs, false, 1));
                        String sender = Objects.toString(data.get("sender_name"), "");
                        // The sender label falls back first to the title, then to the same fixed
                        // fallback used for titles.
                        if (StringSplitter.isBlank(sender)) {
                            String sender2 = Objects.toString(data.get("title"), "");
                            if (StringSplitter.isBlank(sender2)) sender2 = "نسيم";
                            sender = sender2;
                        }
                        String participant = (String) data.get("sender_id");
                        // Without a sender_id, the conversation id serves as the sender's key.
                        if (participant == null) participant = conversationId;
                        ReplyAuthor senderAuthor = new ReplyAuthor();
                        senderAuthor.name = sender;
                        senderAuthor.key = participant;
                        File directory = new File(getFilesDir(), "diz_notification_history");
                        directory.mkdirs();
                        File[] historyFiles = directory.listFiles();
                        // Keep at most 31 conversation histories, deleting the rest in comparator order.
                        if (historyFiles != null) {
                            // Deletion order depends on FileComparator(2). If the directory cannot
                            // be listed, nothing is deleted.
                            FileComparator comparator = new FileComparator(2);
                            if (historyFiles.length != 0) {
                                historyFiles = Arrays.copyOf(historyFiles, historyFiles.length);
                                if (historyFiles.length > 1) Arrays.sort(historyFiles, comparator);
                            }
                            for (Object file : CollectionUtils.drop(Arrays.asList(historyFiles), 31))
                                ((File) file).delete();
                        }
                        File history = new File(directory, conversationId.concat(".sealed"));
                        JSONArray existing;
                        try {
                            // A missing file, an unreadable file or bad JSON all give an empty
                            // history instead of failing the push.
                            String stored = NotificationReplies.decrypt(FileIo.readText(history), "diz_notification_private_v1");
                            existing = new JSONArray(stored);
                        } catch (Throwable error) {
                            existing = new JSONArray();
                        }
                        JSONObject entry = new JSONObject()
                                .put("id", messageId)
                                .put("body", StringSplitter.truncate(600, Objects.toString(data.get("body"), "")))
                                .put("at", System.currentTimeMillis());
                        JSONArray messages = new JSONArray();
                        // Only the last 7 stored entries are kept, and an entry with the same id
                        // is skipped so it is re-appended once at the end. For example, 10 stored
                        // entries give indexes 3 to 9, plus the new one, for 8 in all.
                        for (int index = Math.max(0, existing.length() - 7); index < existing.length(); index++)
                            if (!Equality.areEqual(existing.getJSONObject(index).optString("id"), messageId))
                                messages.put(existing.getJSONObject(index));
                        messages.put(entry);
                        try {
                            // If the write fails, the history is not saved, but the notification
                            // is still posted with the merged messages.
                            FileIo.writeText(history, NotificationReplies.encrypt(messages.toString()));
                        } catch (Throwable ignored) {
                        }
                        // This author stands for the device user. Every stored message below is
                        // attributed to the sender instead.
                        ReplyAuthor author = new ReplyAuthor();
                        author.name = "أنت";
                        author.key = recipient;
                        ConversationMessages style = new ConversationMessages(author);
                        style.groupConversation = Boolean.FALSE;
                        for (int index = 0; index < messages.length(); index++) {
                            JSONObject stored = messages.getJSONObject(index);
                            ArrayList list = style.messages;
                            list.add(new ConversationMessage(stored.optString("body"), stored.optLong("at"), senderAuthor));
                            // Trims the style to its newest 25 messages by dropping the oldest
                            // first.
                            if (list.size() > 25) list.remove(0);
                        }
                        notification.setStyle(style);
                        // The shortcut id uses the same "diz_chat_" prefix and conversation id as
                        // the tag.
                        notification.shortcutId = "diz_chat_".concat(conversationId);
                        notification.visibility = Notification.VISIBILITY_PRIVATE;
                    }
                }
            }
            if (channel.equals("orders")) {
                String status = (String) data.get("order_status");
                // A missing status gets the same generic label as an unknown one.
                String action = status != null ? switch (status) {
                    case "completed" -> "تقييم التجربة";
                    case "delivered" -> "تقييم التجربة";
                    case "picked_up" -> "تتبع الطلب";
                    case "en_route" -> "تتبع الطلب";
                    default -> "تفاصيل الطلب";
                } : "تفاصيل الطلب";
                // The order action opens the same content intent as tapping the notification
                // itself. Only its label changes with the status.
                notification.addAction(0, content, action);
                // Later pushes that replace the same order tag do not alert again.
                notification.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            }
            // Posting with the same tag replaces any earlier notification for that order or
            // conversation.
            SharedUtils.notificationManager(this).notify(tag, notification.build());
            ArrayList<String> updatedSeen = new ArrayList<>(seen.size() + 1);
            updatedSeen.addAll(seen);
            updatedSeen.add(id);
            int size = updatedSeen.size();
            List kept;
            // The seen list is capped at the newest 64 ids. For example, 64 stored ids plus the
            // new one make 65, and indexes 1 to 64 are kept.
            if (64 >= size) {
                kept = CollectionUtils.toList(updatedSeen);
            } else {
                ArrayList<String> lastSeen = new ArrayList<>(64);
                for (int index = size - 64; index < size; index++) lastSeen.add(updatedSeen.get(index));
                kept = lastSeen;
            }
            preferences.edit()
                    .putString("seen", String.join(",", kept))
                    .apply();
        } catch (Throwable error) {
            // Any failure, including checked JSON errors, is rethrown as it is, so nothing after
            // the failing step runs and the id is not marked seen.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown unchanged.
        // The declared return type only lets callers write "throw".
        throw (T) thrown;
    }
}
