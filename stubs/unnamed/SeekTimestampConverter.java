// Stand-in for Media3's BinarySearchSeeker.SeekTimestampConverter: the byte position for a time in
// microseconds.
package unnamed;

public interface SeekTimestampConverter {
    long timeUsToTargetTime(long timeUs);
}
