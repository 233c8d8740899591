/*
 * Posted with a delay alongside a location request; when it fires, it ends that request with a
 * null result unless the request has already moved on.
 */
package unnamed;

/**
 * A delayed task chosen by kind: 19 ends a location request that got no fix in time.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Kind 19: first is the MediaLocationPlugin, second the request's CurrentLocationListener.
        final MediaLocationPlugin plugin = (MediaLocationPlugin) first;
        // Identity check: once a fix has ended the request or a newer request has started, the
        // listener differs and this late run does nothing.
        if (plugin.locationListener == second) {
            plugin.finishLocationRequest(null);
        }
    }
}
