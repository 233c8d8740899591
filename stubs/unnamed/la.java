// Stand-in for Media3's seek map: the byte position for a time in microseconds.
package unnamed;

public interface la {
    long c(long timeUs);
}
