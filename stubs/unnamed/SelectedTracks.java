// Stand-in for the Guava ImmutableList an ExoPlayer track selection factory returns.
package unnamed;

import java.util.AbstractList;

public final class SelectedTracks extends AbstractList<Object> {
    private final Object[] items;

    SelectedTracks(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
