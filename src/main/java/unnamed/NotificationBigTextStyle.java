/*
 * Notification style that, when applied, wraps the holder's builder, cast to Notification.Builder,
 * in a platform BigTextStyle with a null big content title and the stored bigText.
 */
package unnamed;

import android.app.Notification;

public final class NotificationBigTextStyle extends NotificationStyle {
    public CharSequence bigText;

    @Override // unnamed.NotificationStyle
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }

    @Override // unnamed.NotificationStyle
    public final void apply(NotificationBuilderHolder holder) {
        new Notification.BigTextStyle((Notification.Builder) holder.builder).setBigContentTitle(null).bigText(this.bigText);
    }
}
