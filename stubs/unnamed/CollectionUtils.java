// Stand-in for the bundled Kotlin collection helpers (CollectionsKt).
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    /** The items after the first n. */
    public static List drop(List items, int n) {
        // A negative n throws IndexOutOfBoundsException here; Kotlin's drop throws
        // IllegalArgumentException.
        return new ArrayList(items.subList(Math.min(n, items.size()), items.size()));
    }

    /** The size of a collection, or 10 for any other iterable. */
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static List toList(List items) {
        return new ArrayList(items);
    }
}
