// Stand-in for androidx.core's NotificationCompatBuilder: holds the real Notification.Builder styles apply to.
package unnamed;

import android.app.Notification;

public final class NotificationBuilderHolder {
    public final Notification.Builder builder;

    public NotificationBuilderHolder(Notification.Builder builder) {
        this.builder = builder;
    }
}
