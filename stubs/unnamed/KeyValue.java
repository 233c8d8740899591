// Stand-in for the bundled Kotlin Pair: one key and its value.
package unnamed;

/**
 * Equality is identity here, unlike Kotlin's Pair, which compares both values.
 */
public final class KeyValue {
    public final Object first;
    public final Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
