// Stand-in for the Flutter embedding's FlutterActivity: a plain Activity that keeps, by name, the
// method channels (EventSink) its plugins open, so the host (the Dart side) can reach them.
package unnamed;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterActivity extends Activity {
    public final Map<String, EventSink> channels = new LinkedHashMap<>();
}
