/*
 * Runs later on a posting thread and forwards one messaging-service event to the app's push
 * channel, sending nothing when no PushNotificationManager instance exists.
 */
package unnamed;

/**
 * Tells the app, on the push channel, about something the messaging service saw: kind 1 a new token
 * ("tokenRefresh"), kind 2 a push that arrived while the app was resumed ("foregroundPush").
 */
public final class PushTask implements Runnable {
    public final int kind;

    public PushTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        PushNotificationManager manager = PushNotificationManager.instance;
        // Any kind other than 1 is sent as foregroundPush.
        if (manager != null) manager.lifecycle.send(kind == 1 ? "tokenRefresh" : "foregroundPush", null, null);
    }
}
