// Stand-in for Play services' tasks Continuation: maps a finished task to the next result.
package unnamed;

public interface TaskContinuation {
    Object then(PendingTask task);
}
