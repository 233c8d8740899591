// Stand-in for the bundled kotlinx CompletableDeferred: completes once with a value or an ExceptionStateBase.
package unnamed;

public final class DeferredResult {
    public boolean completed;
    public Object state;

    /** Completes with the state; false when already complete. */
    public final synchronized boolean makeCompleting(Object proposed) {
        if (this.completed) {
            return false;
        }
        this.state = proposed;
        this.completed = true;
        return true;
    }
}
