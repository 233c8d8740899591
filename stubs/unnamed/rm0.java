// Stand-in for the Flutter embedding's MethodCallHandler: handles one call on a channel.
package unnamed;

public interface rm0 {
    void B(PluginCall call, MethodResult result) throws Exception;
}
