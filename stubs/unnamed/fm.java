// Stand-in for Media3's load delta: bytes loaded (g) and the time it took in ms (e).
package unnamed;

public final class fm {
    public final long g;
    public final long e;

    public fm(long g, long e) {
        this.g = g;
        this.e = e;
    }
}
