// Stand-in for Media3's Timeline.Window (the placeholder flag its callers read).
package unnamed;

public final class Window {
    public boolean isPlaceholder;

    public boolean isPlaceholder() {
        return isPlaceholder;
    }
}
