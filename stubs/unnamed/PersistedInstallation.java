// Stand-in for Firebase Installations' persisted installation: the id kept in its cache file.
package unnamed;

import java.io.File;

public final class PersistedInstallation {
    public final Cache cache;

    public PersistedInstallation(File file) {
        this.cache = new Cache(file);
    }

    public static final class Cache {
        private final File file;

        Cache(File file) {
            this.file = file;
        }

        public File getDataFile() {
            return file;
        }
    }
}
