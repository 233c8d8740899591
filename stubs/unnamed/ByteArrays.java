// Stand-in for the bundled Kotlin ArraysKt.copyOfRange.
package unnamed;

import java.util.Arrays;

public final class ByteArrays {
    public static byte[] copyOfRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }
}
