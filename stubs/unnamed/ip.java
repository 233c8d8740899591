// Stand-in for Play services' OnCompleteListener: told when a PendingTask completes.
package unnamed;

public interface ip {
    void d(PendingTask task);
}
