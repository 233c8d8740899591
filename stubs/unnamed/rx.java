// Stand-in for Firebase Installations: the installation id kept in its cache file (c).
package unnamed;

import java.io.File;

public final class rx {
    public final Cache c;

    public rx(File file) {
        this.c = new Cache(file);
    }

    public static final class Cache {
        private final File file;

        Cache(File file) {
            this.file = file;
        }

        public File a0() {
            return file;
        }
    }
}
