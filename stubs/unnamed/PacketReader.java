// Stand-in for Media3's Ogg StreamReader: converts granules (samples) to time and back.
package unnamed;

public final class PacketReader {
    public final int sampleRate;

    public PacketReader(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public long granuleToTimeUs(long granule) {
        return granule * 1000000L / sampleRate;
    }

    public long timeUsToGranule(long timeUs) {
        return timeUs * sampleRate / 1000000L;
    }
}
