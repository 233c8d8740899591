// Stand-in for Play services' OnCompleteListener: told when a PendingTask completes.
package unnamed;

public interface OnCompleteListener {
    void onComplete(PendingTask task);
}
