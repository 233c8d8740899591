/*
 * Read-only view presenting another ReadOnlyList back to front without copying: index i maps to
 * size - 1 - i of the original. Reversing the view again returns the wrapped list itself.
 */
package unnamed;

public final class ReversedList extends ReadOnlyList {
    public final transient ReadOnlyList original;

    public ReversedList(ReadOnlyList list) {
        this.original = list;
    }

    @Override
    public final int indexOf(Object obj) {
        ReadOnlyList list = this.original;
        // The first match in the view is the original's last match; in [a, b, a], indexOf(a) maps
        // index 2 to 0.
        int lastIndex = list.lastIndexOf(obj);
        return lastIndex >= 0 ? (list.size() - 1) - lastIndex : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        ReadOnlyList list = this.original;
        int firstIndex = list.indexOf(obj);
        return firstIndex >= 0 ? (list.size() - 1) - firstIndex : -1;
    }

    @Override
    public final int size() {
        return this.original.size();
    }

    @Override
    public final ReadOnlyList subList(int fromIndex, int toIndex) {
        ReadOnlyList list = this.original;
        SharedUtils.checkPositionIndexes(fromIndex, toIndex, list.size());
        // The half-open range flips: on size 5, subList(1, 3) takes the original's 2 to 4 and
        // reverses it.
        return list.subList(list.size() - toIndex, list.size() - fromIndex).reverse();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.original.contains(obj);
    }

    @Override // unnamed.ReadOnlyList
    public final Object get(int index) {
        ReadOnlyList list = this.original;
        SharedUtils.checkElementIndex(index, list.size());
        return list.get((list.size() - 1) - index);
    }

    @Override // unnamed.ReadOnlyList
    public final ReadOnlyList reverse() {
        return this.original;
    }
}
