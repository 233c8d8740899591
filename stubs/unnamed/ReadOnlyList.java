// Stand-in for the bundled Guava ImmutableList: a read-only list, with one array-backed kind.
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;

public abstract class ReadOnlyList extends AbstractList {
    public static ReadOnlyList of(Object... items) {
        // Nulls are kept here; Guava's ImmutableList.of throws NullPointerException on a null
        // element.
        return new ArrayBacked(items.clone());
    }

    @Override
    public ReadOnlyList subList(int fromIndex, int toIndex) {
        SharedUtils.checkPositionIndexes(fromIndex, toIndex, size());
        return new ArrayBacked(Arrays.copyOfRange(toArray(), fromIndex, toIndex));
    }

    public ReadOnlyList reverse() {
        return new ReversedList(this);
    }

    public static final class ArrayBacked extends ReadOnlyList {
        public final Object[] items;

        public ArrayBacked(Object[] items) {
            this.items = items;
        }

        @Override
        public Object get(int index) {
            SharedUtils.checkElementIndex(index, this.items.length);
            return this.items[index];
        }

        @Override
        public int size() {
            return this.items.length;
        }
    }
}
