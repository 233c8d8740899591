// Stand-in for a Consumer: takes one value.
package unnamed;

public interface va {
    void accept(Object value);
}
