// Stand-in for Media3's constant-bitrate seek map: e bytes per second over j bytes of data.
package unnamed;

public final class ky {
    public final long e;
    public final long j;

    public ky(long e, long j) {
        this.e = e;
        this.j = j;
    }
}
