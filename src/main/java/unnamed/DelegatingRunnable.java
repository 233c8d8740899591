/*
 * Runnable that forwards to a DelegateTarget: mode 0 calls toggle(false), and every other mode
 * calls perform().
 */
package unnamed;

public final class DelegatingRunnable implements Runnable {
    public final int mode;
    public final DelegateTarget target;

    public DelegatingRunnable(DelegateTarget target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.mode;
        DelegateTarget target = this.target;
        switch (i) {
            case 0:
                target.toggle(false);
                return;
            default:
                target.perform();
                return;
        }
    }
}
