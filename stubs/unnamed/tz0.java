// Stand-in for the Firebase encoders' built DataEncoder: the configuration (h) it writes with.
package unnamed;

public final class tz0 {
    public final ma0 h;

    public tz0(ma0 h) {
        this.h = h;
    }
}
