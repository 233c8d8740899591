/*
 * Holds the background channel's EventSink and a one-thread executor, plus a volatile closed flag,
 * so work on that thread sees a close made from another thread.
 */
package unnamed;

import com.mimezo.business.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The "background" channel's worker: its channel and executor, closed with the activity.
 */
public final class BackgroundWorker {
    public final EventSink channel;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean closed;

    public BackgroundWorker(MainActivity activity, EventSink channel) {
        this.channel = channel;
    }
}
