// Stand-in for the Flutter embedding's KeyEventChannel.EventResponseHandler: told once whether
// Dart handled the event.
package unnamed;

public final class EventResponseHandler {
    private final Runnable unhandled;
    private boolean answered;

    public EventResponseHandler(Runnable unhandled) {
        this.unhandled = unhandled;
    }

    /** An event Dart did not handle goes back to the platform. */
    public void onFrameworkResponse(boolean handled) {
        if (answered) {
            throw new IllegalStateException("Key event already answered");
        }
        answered = true;
        if (!handled) {
            unhandled.run();
        }
    }
}
