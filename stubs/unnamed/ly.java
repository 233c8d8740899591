// Stand-in for the Flutter embedding's key-event callback: told once whether Dart handled the event.
package unnamed;

public final class ly {
    private final Runnable unhandled;
    private boolean answered;

    public ly(Runnable unhandled) {
        this.unhandled = unhandled;
    }

    /** An event Dart did not handle goes back to the platform. */
    public void c(boolean handled) {
        if (answered) {
            throw new IllegalStateException("Key event already answered");
        }
        answered = true;
        if (!handled) {
            unhandled.run();
        }
    }
}
