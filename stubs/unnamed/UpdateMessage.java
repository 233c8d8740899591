// Stand-in for the bundled DataStore Message.Update: an update and the result its caller waits on.
package unnamed;

public final class UpdateMessage {
    public final DeferredResult result;

    public UpdateMessage(DeferredResult result) {
        this.result = result;
    }
}
