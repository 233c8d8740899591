// Stand-in for the Flutter embedding's MethodCallHandler: handles one call on a channel.
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(PluginCall call, MethodResult result) throws Exception;
}
