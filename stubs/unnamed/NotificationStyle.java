// Stand-in for androidx.core's NotificationCompat.Style: applied to the real Notification.Builder.
package unnamed;

public abstract class NotificationStyle {
    /** The compat class name, kept in the notification's extras as its template. */
    public abstract String getStyleName();

    public abstract void apply(NotificationBuilderHolder holder);
}
