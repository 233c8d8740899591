// Stand-in for a Media3 load statistics listener: the last load event and the summed bytes and
// time loaded.
package unnamed;

public final class LoadStatsListener {
    public LoadEventInfo lastLoadEvent;
    public long totalBytesLoaded;
    public long totalLoadTimeMs;
}
