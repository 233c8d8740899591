// Stand-in for Play services' Tasks: tasks that are already complete.
package unnamed;

public final class TaskUtils {
    public static PendingTask forException(Exception error) {
        TaskSource source = new TaskSource();
        source.setException(error);
        return source.task;
    }

    /** A task completed with result. */
    public static PendingTask forResult(Object result) {
        TaskSource source = new TaskSource();
        source.setResult(result);
        return source.task;
    }
}
