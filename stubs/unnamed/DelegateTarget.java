// Stand-in for the library view a DelegatingRunnable drives: toggled off or told to perform its action.
package unnamed;

public interface DelegateTarget {
    void toggle(boolean on);

    void perform();
}
