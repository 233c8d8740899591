// Stand-in for the Flutter embedding's BasicMessageChannel: its Reply, the answer to a message sent
// to Dart.
package unnamed;

public final class BasicMessageChannel {
    public interface Reply {
        void reply(Object reply);
    }
}
