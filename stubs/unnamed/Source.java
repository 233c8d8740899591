// Stand-in for a bundled Kotlin sequence: items by index.
package unnamed;

public interface Source {
    int size();

    Object get(int index);
}
