// Stand-in for Guava's ImmutableList.Builder.
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class u70 {
    private final ArrayList<Object> items = new ArrayList<>();

    /** Adds an element; nulls are refused as Guava does. */
    public u70 b(Object item) {
        items.add(Objects.requireNonNull(item));
        return this;
    }

    public SelectedTracks f() {
        return new SelectedTracks(items.toArray());
    }
}
