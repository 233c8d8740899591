// Stand-in for Guava's ImmutableList as the bundled media code builds it (track selections, cues).
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Objects;

public final class SelectedTracks extends AbstractList<Object> {
    private final Object[] items;

    SelectedTracks(Object[] items) {
        this.items = items;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    /** Guava's ImmutableList.Builder. */
    public static final class Builder {
        private final ArrayList<Object> items = new ArrayList<>();

        /** Adds an element; nulls are refused as Guava does. */
        public Builder add(Object item) {
            items.add(Objects.requireNonNull(item));
            return this;
        }

        public SelectedTracks build() {
            return new SelectedTracks(items.toArray());
        }
    }
}
