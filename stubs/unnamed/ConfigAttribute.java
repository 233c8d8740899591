// Stand-in for the map renderer's EGL colour buffer format: its rank among configs.
package unnamed;

public final class ConfigAttribute {
    public final int value;

    public ConfigAttribute(int value) {
        this.value = value;
    }
}
