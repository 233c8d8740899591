// Stand-in for the transport's CCT backend: its data encoder (a) and read timeout in ms (g).
package unnamed;

public final class id {
    public final tz0 a;
    public final int g;

    public id(tz0 a, int g) {
        this.a = a;
        this.g = g;
    }
}
