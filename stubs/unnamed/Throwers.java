// Stand-in for the bundled Kotlin throw helpers.
package unnamed;

import java.util.NoSuchElementException;

public final class Throwers {
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void unreachable() {
        throw new IllegalStateException("unreachable");
    }
}
