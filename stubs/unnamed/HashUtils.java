// Stand-in for an R8-outlined hash step: (base + hash of value) * multiplier.
package unnamed;

import java.util.Objects;

public final class HashUtils {
    public static int combine(int base, int multiplier, Object value) {
        return (base + Objects.hashCode(value)) * multiplier;
    }
}
