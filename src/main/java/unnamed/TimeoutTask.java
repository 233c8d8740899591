/*
 * Delegates to the shared ReplyFinisher, whose flag turns this into a no-op when the reply job
 * finished the broadcast first.
 */
package unnamed;

/** Kind 8 runs when the reply broadcast's 8.5 s are up and ends it through the finisher. */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final ReplyFinisher finisher;

    public TimeoutTask(int kind, ReplyFinisher finisher) {
        this.kind = kind;
        this.finisher = finisher;
    }

    @Override
    public void run() {
        finisher.run();
    }
}
