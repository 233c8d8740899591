/*
 * Holds the sync channel's sink, a single-thread executor that runs its jobs one at a time in
 * submission order, and a volatile closed flag that other threads can read.
 */
package unnamed;

import com.mimezo.business.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The "sync" channel's worker: its channel and executor, closed with the activity.
 */
public final class SyncWorker {
    public final EventSink channel;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean closed;

    public SyncWorker(MainActivity activity, EventSink channel) {
        this.channel = channel;
    }
}
