/*
 * Walks the slots of a HashMapBase in array order, skipping any slot whose presence entry is
 * negative. The constructor and each next call leave nextIndex on the next live slot, or on length
 * when none remain, so hasNext needs only a bounds check. It fails fast by comparing a modCount
 * snapshot, and remove deletes the last returned slot through the map and then takes a new
 * snapshot.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * kind chooses what next returns: 0 an entry, 1 a key, anything else a value.
 */
public final class MapIterator implements Iterator {
    /**
     * modCount the iterator expects; only this iterator's own remove refreshes it.
     */
    public int expectedModCount;
    /**
     * Slot returned by the last next call; -1 before any call and after a remove, which stops a
     * second remove.
     */
    public int lastIndex;
    public int nextIndex;
    public final int kind;
    public final HashMapBase map;

    public MapIterator(HashMapBase hashMapBase, int kind) {
        this.kind = kind;
        this.map = hashMapBase;
        this.lastIndex = -1;
        this.expectedModCount = hashMapBase.modCount;
        advanceToValidIndex();
    }

    /**
     * Example: with presence [-1, -1, 4] and nextIndex 0, it steps past slots 0 and 1 and stops at
     * 2.
     */
    public final void advanceToValidIndex() {
        while (true) {
            int i = this.nextIndex;
            HashMapBase hashMapBase = this.map;
            if (i >= hashMapBase.length || hashMapBase.presence[i] >= 0) {
                return;
            } else {
                this.nextIndex++;
            }
        }
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Every kind uses the same test, which holds only because nextIndex has already been moved
     * past dead slots.
     */
    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            default:
                return this.nextIndex < this.map.length;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkForComodification();
                int i = this.nextIndex;
                HashMapBase hashMapBase = this.map;
                // An exhausted iterator goes to Throwers.noSuchElement; the null return is reached
                // only if that call returns.
                if (i < hashMapBase.length) {
                    this.nextIndex = i + 1;
                    this.lastIndex = i;
                    // The entry refers to the map and slot index and does not take copies of the
                    // key or value.
                    EntryRef entry = new EntryRef(hashMapBase, i);
                    advanceToValidIndex();
                    return entry;
                }
                Throwers.noSuchElement();
                return null;
            case 1:
                checkForComodification();
                int i2 = this.nextIndex;
                HashMapBase hashMapBase2 = this.map;
                if (i2 < hashMapBase2.length) {
                    this.nextIndex = i2 + 1;
                    this.lastIndex = i2;
                    Object obj = hashMapBase2.keys[i2];
                    advanceToValidIndex();
                    return obj;
                }
                Throwers.noSuchElement();
                return null;
            default:
                checkForComodification();
                int i3 = this.nextIndex;
                HashMapBase hashMapBase3 = this.map;
                if (i3 < hashMapBase3.length) {
                    this.nextIndex = i3 + 1;
                    this.lastIndex = i3;
                    Object[] objArr = hashMapBase3.values;
                    Object obj2 = objArr[this.lastIndex];
                    advanceToValidIndex();
                    return obj2;
                }
                Throwers.noSuchElement();
                return null;
        }
    }

    @Override
    public final void remove() {
        checkForComodification();
        if (this.lastIndex == -1) {
            Logger.checkFailed("Call next() before removing element from the iterator.");
            return;
        }
        HashMapBase hashMapBase = this.map;
        // The map must allow changes before removeAt is called on it.
        hashMapBase.ensureMutable();
        hashMapBase.removeAt(this.lastIndex);
        this.lastIndex = -1;
        // The snapshot is taken again so this iterator's own removal is not reported as a
        // concurrent change; nextIndex is already past the removed slot.
        this.expectedModCount = hashMapBase.modCount;
    }
}
