// Stand-in for the bundled Kotlin array helpers (ArraysKt): an array seen as a list.
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
    public static List listOf(Object[] items) {
        return Arrays.asList(items);
    }
}
