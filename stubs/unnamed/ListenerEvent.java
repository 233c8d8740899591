// Stand-in for Media3's ListenerSet.Event: one event handed to a listener.
package unnamed;

public interface ListenerEvent {
    void invoke(Object listener);
}
