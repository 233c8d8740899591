// Stand-in for a Media3 load delta: bytes loaded and the time it took in ms.
package unnamed;

public final class LoadDelta {
    public final long bytesLoaded;
    public final long loadTimeMs;

    public LoadDelta(long bytesLoaded, long loadTimeMs) {
        this.bytesLoaded = bytesLoaded;
        this.loadTimeMs = loadTimeMs;
    }
}
