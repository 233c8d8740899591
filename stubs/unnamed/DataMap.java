// Stand-in for androidx.collection's ArrayMap: the RemoteMessage's data map.
package unnamed;

import java.util.HashMap;

public final class DataMap extends HashMap<String, String> {
    public DataMap(int capacity) {
        super(capacity);
    }
}
