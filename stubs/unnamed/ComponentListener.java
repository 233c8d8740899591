// Stand-in for Media3's ExoPlayerImpl.ComponentListener: the player whose metadata listeners
// receive.
package unnamed;

public final class ComponentListener {
    public final ExoPlayerImpl player;

    public ComponentListener(ExoPlayerImpl player) {
        this.player = player;
    }
}
