// Stand-in for Media3's playback stats: the last load event and the summed bytes and time loaded.
package unnamed;

public final class sk0 {
    public nu o;
    public long y;
    public long z;
}
