// Stand-in for Media3's SeekMap.
package unnamed;

/**
 * Unlike Media3's SeekMap, a seek here yields one byte position, not a pair of SeekPoints.
 */
public interface SeekTable {
    long getDurationUs();

    /** Byte position to start reading from to reach timeUs. */
    long getPosition(long timeUs);
}
