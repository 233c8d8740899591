// Stand-in for Media3's Timeline (the two lookups its callers use).
package unnamed;

public abstract class Timeline {
    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);
}
