// Stand-in for bundled Kotlin file and reflection helpers.
package unnamed;

import java.io.File;
import java.util.Objects;

public final class FileUtils {
    public static boolean isSameDirectory(File first, File second) {
        return Objects.equals(first, second);
    }
}
