// Stand-in for the transport's Uploader: the client health metrics store its work runs on.
package unnamed;

public final class Uploader {
    public final SQLiteEventStore clientHealthMetricsStore;

    public Uploader(SQLiteEventStore clientHealthMetricsStore) {
        this.clientHealthMetricsStore = clientHealthMetricsStore;
    }
}
