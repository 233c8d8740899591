/*
 * Creates the app's notification channels by name, each with id "diz_" plus the name. Channels
 * that already exist are skipped, so calling this again changes nothing the user has set. Before
 * Android 8.0 channels do not exist, and the id is returned without any system call.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The push notification channels: orders, messages, updates, offers, nearby and arrival. A channel's
 * id is "diz_" plus its name; offers and nearby are low importance (silent), updates default, the
 * rest high.
 */
public final class NotificationUtils {
    static final String[] NAMES = {"orders", "messages", "updates", "offers", "nearby", "arrival"};

    public static void createChannels(Context context) {
        for (String name : NAMES) ensureChannel(context, name);
    }

    /** Creates the named channel if it is missing and returns its id. */
    public static String ensureChannel(Context context, String name) {
        String id = "diz_" + name;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return id;
        NotificationManager manager = SharedUtils.notificationManager(context);
        // Returning early leaves an existing channel's label, importance and the user's settings
        // untouched.
        if (manager.getNotificationChannel(id) != null) return id;
        final String label;
        int importance = NotificationManager.IMPORTANCE_HIGH;
        switch (name) {
            case "orders": label = "الطلبات"; break;
            case "messages": label = "الرسائل"; break;
            case "offers": label = "العروض"; importance = NotificationManager.IMPORTANCE_LOW; break;
            case "nearby": label = "بالقرب منك"; importance = NotificationManager.IMPORTANCE_LOW; break;
            case "arrival": label = "وصول الطلب"; break;
            // Any name outside these cases, not only "updates", falls here; ensureChannel(context,
            // "promo") creates diz_promo with the updates label at default importance.
            default: label = "التحديثات"; importance = NotificationManager.IMPORTANCE_DEFAULT; break;
        }
        manager.createNotificationChannel(new NotificationChannel(id, label, importance));
        return id;
    }
}
