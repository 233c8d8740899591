// Stand-in for the bundled Kotlin StringsKt.replace: replaces every occurrence.
package unnamed;

public final class StringUtils {
    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
