// Stand-in for the bundled Kotlin map helpers (MapsKt).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapHelpers {
    /** A map in the pairs' order. */
    public static Map mapOf(KeyValue[] pairs) {
        // An empty array gives a new mutable LinkedHashMap, where Kotlin returns its shared empty
        // map.
        Map map = new LinkedHashMap(capacity(pairs.length));
        for (KeyValue pair : pairs) map.put(pair.first, pair.second);
        return map;
    }

    /** A hash map capacity that holds size entries without growing. */
    public static int capacity(int size) {
        if (size < 3) return size + 1;
        if (size < 1 << 30) return (int) (size / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
