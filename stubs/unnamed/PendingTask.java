// Stand-in for Play services' Task: completes once with a result or an exception; complete listeners
// run on the main looper, as Play services' default executor does.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class PendingTask {
    private final List<ip> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Whether it completed with a result. */
    public synchronized boolean j() {
        return complete && exception == null;
    }

    public synchronized Object h() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception g() {
        return exception;
    }

    /** listener is told once, on the main looper, when the task completes (at once if it has). */
    public PendingTask addCompleteListener(ip listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    void complete(Object value, Exception error) {
        List<ip> waiting;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = error;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ip listener : waiting) post(listener);
    }

    private void post(ip listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.d(this));
    }
}
