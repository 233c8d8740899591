// Stand-in for the map renderer's EGL depth/stencil format: its rank among configs.
package unnamed;

public final class ConfigSelector {
    public final int value;

    public ConfigSelector(int value) {
        this.value = value;
    }
}
