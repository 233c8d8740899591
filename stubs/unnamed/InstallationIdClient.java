// Stand-in for Firebase Messaging's installation-id client: asks the persisted installation
// for the id.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public final class InstallationIdClient {
    public final PersistedInstallation installation;

    public InstallationIdClient(PersistedInstallation installation) {
        this.installation = installation;
    }

    /** The cached installation id, made at random and stored when the cache has none. */
    public PendingTask getId() {
        File file = installation.cache.getDataFile();
        try {
            if (file.exists()) {
                return TaskUtils.forResult(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
            // A raw UUID file here; Firebase Installations keeps its own id format in a JSON
            // record and registers it.
            String id = UUID.randomUUID().toString();
            Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
            return TaskUtils.forResult(id);
        } catch (IOException e) {
            return TaskUtils.forException(e);
        }
    }
}
