/*
 * Orders files newest first by comparing the second file's modification time with the first's;
 * times 100 and 200 put the 200 file ahead.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/** Kind 2: files newest first (by last-modified time), so the ones past a count are the oldest. */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
