// Stand-in for Media3's Assertions.
package unnamed;

public final class Checks {
    /** An unreachable branch was reached. */
    public static void fail() {
        throw new IllegalStateException();
    }
}
