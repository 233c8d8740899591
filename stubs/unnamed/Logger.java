// Stand-in for the bundled Kotlin precondition failures (check / require).
package unnamed;

public final class Logger {
    public static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static void requireFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A rejected argument (its callers follow it with an unreachable throw). */
    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }
}
