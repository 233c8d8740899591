/*
 * Runs on the UI thread after a cache channel operation throws and sends one fixed code and
 * message, so every cause looks the same to the caller.
 */
package unnamed;

/**
 * kind 13: answers a failed cache channel call with the storage error on the UI thread, unless the
 * context is closed. The cause is not passed on.
 */
public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final CacheContext context;
    public final MethodResult callback;

    public ErrorRunnable(int kind, CacheContext context, MethodResult callback) {
        this.kind = kind;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!this.context.closed) {
            this.callback.error("storage_failed", "Secure storage operation failed", null);
        }
    }
}
