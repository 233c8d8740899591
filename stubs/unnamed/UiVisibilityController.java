// Stand-in for the Flutter embedding's platform plugin: told when the system UI visibility changes.
package unnamed;

public interface UiVisibilityController {
    void systemUiVisibilityChanged(int visibility);
}
