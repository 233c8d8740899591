/*
 * Finishes a broadcast's PendingResult at most once, while the same instance may be run by both
 * the reply job and TimeoutTask.
 */
package unnamed;

import android.content.BroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 0 ends a reply broadcast: the reply job and the 8.5 s timeout share one AtomicBoolean, so
 * the PendingResult is finished exactly once, by whichever comes first.
 */
public final class ReplyFinisher implements Runnable {
    public final int kind;
    public final AtomicBoolean finished;
    public final BroadcastReceiver.PendingResult pending;

    public ReplyFinisher(int kind, AtomicBoolean finished, BroadcastReceiver.PendingResult pending) {
        this.kind = kind;
        this.finished = finished;
        this.pending = pending;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first caller through, so a later run does nothing instead of
        // finishing the result a second time.
        if (finished.compareAndSet(false, true)) pending.finish();
    }
}
