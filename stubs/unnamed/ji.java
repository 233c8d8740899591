// Stand-in for Play services' Continuation: maps a finished task to the next result.
package unnamed;

public interface ji {
    Object e(PendingTask task);
}
