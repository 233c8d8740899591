// Stand-in for androidx.core's NotificationCompat.MessagingStyle.Message.
package unnamed;

import android.app.Notification;
import android.os.Build;

public final class ConversationMessage {
    public final CharSequence text;
    public final long timestamp;
    public final ReplyAuthor person;

    public ConversationMessage(CharSequence text, long timestamp, ReplyAuthor person) {
        this.text = text;
        this.timestamp = timestamp;
        this.person = person;
    }

    /**
     * Unlike androidx, no data MIME type or URI is carried over to the built framework message.
     */
    public Notification.MessagingStyle.Message build() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return new Notification.MessagingStyle.Message(text, timestamp, person == null ? null : person.toPerson());
        return new Notification.MessagingStyle.Message(text, timestamp, person == null ? null : person.name);
    }
}
