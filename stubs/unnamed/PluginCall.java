// Stand-in for the Flutter embedding's MethodCall: a method name and its arguments.
package unnamed;

import java.util.Map;

public final class PluginCall {
    public final String method;
    public final Object arguments;

    public PluginCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when the arguments are a map, else null. */
    public Object argument(String key) {
        // Flutter also reads a JSONObject and throws ClassCastException on other types; this stub
        // returns null.
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
