/*
 * Static helpers the push code shares: the one preferences file, the notification manager, tags
 * cut to length with logging gated by level, and index range checks that throw
 * IndexOutOfBoundsException.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The app's shared helpers: its push preferences file, the notification manager, log helpers and
 * index checks.
 */
public final class SharedUtils {
    /** Sets up what the push manager needs: the notification channels. */
    public static void initialize(Context context) {
        NotificationUtils.createChannels(context);
    }

    public static SharedPreferences preferences(Context context) {
        // Every caller shares this private diz_push file, and the tests read owner, seen and
        // pending from it.
        return context.getSharedPreferences("diz_push", Context.MODE_PRIVATE);
    }

    public static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A log tag for a class name, cut to the 23 characters a tag may have. */
    public static String logTag(String name) {
        // For example, a 30-character name keeps its first 23 characters, and a shorter name is
        // returned unchanged.
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static void logError(String name, String message, Throwable error) {
        String tag = logTag(name);
        // Logs only when isLoggable allows ERROR for this tag.
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, error);
        }
    }

    public static void logDebug(String name, String format, Object arg) {
        String tag = logTag(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // String.format runs only after the DEBUG check passes, so a tag that is not enabled
            // pays no formatting cost.
            Log.d(tag, String.format(format, arg));
        }
    }

    /** Guava-style check that index is in [0, size). */
    public static void checkElementIndex(int index, int size) {
        // With size 0 every index is rejected, since even index 0 is not below 0.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " outside [0, " + size + ")");
        }
    }

    /** Guava-style check that 0 <= start <= end <= size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") outside [0, " + size + "]");
        }
    }
}
