// Stand-in for Media3's player event source: the player (g) whose metadata listeners receive.
package unnamed;

public final class yu {
    public final w10 g;

    public yu(w10 g) {
        this.g = g;
    }
}
