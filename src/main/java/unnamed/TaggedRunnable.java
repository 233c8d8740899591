/*
 * Posted to run later; target must be a PushNotificationManager, because run casts it without
 * checking.
 */
package unnamed;

/** Kind 7: tells the app, on the push channel, that a notification tap is pending ("tapPending"). */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaggedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((PushNotificationManager) target).lifecycle.send("tapPending", null, null);
    }
}
