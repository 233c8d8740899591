// Stand-in for androidx.core's NotificationCompat.MessagingStyle: builds the real Notification.MessagingStyle.
package unnamed;

import android.app.Notification;
import android.os.Build;

import java.util.ArrayList;

public final class ConversationMessages extends NotificationStyle {
    public final ReplyAuthor user;
    public final ArrayList<ConversationMessage> messages = new ArrayList<>();
    public Boolean groupConversation;

    public ConversationMessages(ReplyAuthor user) {
        this.user = user;
    }

    @Override
    public String getStyleName() {
        return "androidx.core.app.NotificationCompat$MessagingStyle";
    }

    @Override
    public void apply(NotificationBuilderHolder holder) {
        Notification.MessagingStyle style = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new Notification.MessagingStyle(user.toPerson()) : new Notification.MessagingStyle(user.name);
        for (ConversationMessage message : messages) style.addMessage(message.build());
        // Set only when given; androidx on API 28 and up always sets it, with a default when
        // unset.
        if (groupConversation != null) style.setGroupConversation(groupConversation);
        style.setBuilder(holder.builder);
    }
}
