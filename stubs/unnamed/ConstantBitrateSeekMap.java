// Stand-in for Media3's ConstantBitrateSeekMap: bytesPerSecond over dataSize bytes of data.
package unnamed;

public final class ConstantBitrateSeekMap {
    public final long bytesPerSecond;
    public final long dataSize;

    public ConstantBitrateSeekMap(long bytesPerSecond, long dataSize) {
        this.bytesPerSecond = bytesPerSecond;
        this.dataSize = dataSize;
    }
}
