/*
 * Posted to the UI thread to deliver a cache channel result. run only checks CacheContext.closed,
 * so an answer queued before the context closed is dropped rather than sent to a finished channel.
 */
package unnamed;

/**
 * Answers a cache channel call with its value on the UI thread. kind 0 answers the per-owner cache
 * actions, kind 1 the sealed preference; both send nothing once the context is closed.
 */
public final class CallbackDispatcher implements Runnable {
    public final CacheContext context;
    public final MethodResult callback;
    public final String value;
    public final int kind;

    public CallbackDispatcher(CacheContext context, MethodResult callback, String value, int kind) {
        this.context = context;
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!this.context.closed) {
            this.callback.success(this.value);
        }
    }
}
