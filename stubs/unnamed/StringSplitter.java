// Stand-in for the bundled Kotlin string helpers (StringsKt).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringSplitter {
    /** Splits at every one of the delimiters, keeping empty pieces. */
    public static List split(CharSequence text, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int index = 0; index < text.length(); index++) {
            for (char delimiter : delimiters) {
                if (text.charAt(index) == delimiter) {
                    parts.add(text.subSequence(start, index).toString());
                    start = index + 1;
                    break;
                }
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    /** The first n characters. */
    public static String truncate(int n, String text) {
        return text.length() <= n ? text : text.substring(0, n);
    }

    public static boolean isBlank(CharSequence text) {
        // Java's Character.isWhitespace decides here, so a no-break space counts as text, unlike
        // Kotlin's isBlank and trim.
        return text.toString().isBlank();
    }

    public static CharSequence trim(CharSequence text) {
        return text.toString().strip();
    }
}
