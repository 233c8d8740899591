// Stand-in for the Flutter embedding's posted visibility task: kind 3 hands the visibility to the listener's controller.
package unnamed;

public final class VisibilityRunnable implements Runnable {
    public final int visibility;
    public final int kind;
    public final Object owner;

    public VisibilityRunnable(int visibility, int kind, Object owner) {
        this.visibility = visibility;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind != 3) {
            throw new IllegalStateException("unknown kind " + kind);
        }
        ((SystemUiListener) owner).handler.systemUiVisibilityChanged(visibility);
    }
}
