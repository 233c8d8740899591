/*
 * Ignores the task's outcome: success(null) is sent whether the deletion succeeded or failed, so
 * the channel call always gets an answer.
 */
package unnamed;

/** Kind 0: answers the push channel's unbind with null once the token delete task completes. */
public final class TaskResultListener implements OnCompleteListener {
    public final MethodResult result;
    public final int kind;

    public TaskResultListener(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        result.success(null);
    }
}
