// Stand-in for the Flutter embedding's MethodChannel. It registers itself on the activity's channel
// table; the host (the Dart side, played by the start and the tests) calls deliver() to run the
// handler, and send() hands a call from the app to the host.
package unnamed;

public final class EventSink {
    /** The Dart side: receives what the app sends on any channel. */
    public interface Host {
        void send(String channel, String method, Object arguments, MethodResult callback);
    }

    public static volatile Host host;
    public final String name;
    public volatile MethodCallHandler handler;

    public EventSink(FlutterActivity activity, String name) {
        this.name = name;
        activity.channels.put(name, this);
    }

    public void setHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void send(String method, Object arguments, MethodResult callback) {
        Host receiver = host;
        if (receiver != null) receiver.send(name, method, arguments, callback);
    }

    /** A call from the Dart side; a channel with no handler answers notImplemented. */
    public void deliver(String method, Object arguments, MethodResult result) {
        MethodCallHandler receiver = handler;
        if (receiver == null) {
            result.notImplemented();
            return;
        }
        try {
            receiver.onMethodCall(new PluginCall(method, arguments), result);
        } catch (Exception error) {
            // The message is the exception's toString here, where Flutter's MethodChannel sends
            // getMessage().
            result.error("error", error.toString(), null);
        }
    }
}
