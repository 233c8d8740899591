// Stand-in for Play services' connection-result callback: the client, status code, resolution and connection id it reports.
package unnamed;

import android.os.Bundle;

public final class ConnectionResultTask {
    public final com.google.android.gms.common.internal.BaseGmsClient client;
    public final int statusCode;
    public final Bundle resolution;
    public final int connectionId;

    public ConnectionResultTask(com.google.android.gms.common.internal.BaseGmsClient client, int statusCode, Bundle resolution, int connectionId) {
        this.client = client;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.connectionId = connectionId;
    }
}
