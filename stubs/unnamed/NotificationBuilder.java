// Stand-in for androidx.core's NotificationCompat.Builder: builds the real android.app.Notification.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    /** Holds the small icon, defaults and flags, as in compat. */
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    public int color;
    public int visibility;
    public String category;
    public String shortcutId;
    public NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    /** Caps text at 5120 characters, as compat does. */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setDefaults(int defaults) {
        notification.defaults = defaults;
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    }

    public void setFlag(int mask, boolean value) {
        if (value) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    public void addAction(int icon, PendingIntent intent, CharSequence title) {
        actions.add(new NotificationAction(icon == 0 ? null : Icon.createWithResource(context, icon), limitLength(title), intent, new android.os.Bundle(), null, true, 0));
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // Of the flags, only auto-cancel and only-alert-once reach the built notification; compat
        // also passes ongoing, sound, vibration and lights, which setFlag or setDefaults cannot
        // set here.
        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDefaults(notification.defaults)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setPriority(priority)
                .setColor(color)
                .setVisibility(visibility)
                .setCategory(category);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setShortcutId(shortcutId);
        for (NotificationAction action : actions) builder.addAction(action.build());
        if (style != null) style.apply(new NotificationBuilderHolder(builder));
        Notification built = builder.build();
        // Compat stores the style's class name under its own compat template extra key, not
        // "style".
        if (style != null) built.extras.putString("style", style.getStyleName());
        return built;
    }
}
