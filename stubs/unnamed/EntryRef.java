// Stand-in for the bundled Kotlin MapBuilder.EntryRef: a live view of one slot of the map.
package unnamed;

import java.util.Map;

/**
 * Identity equality here; Kotlin's EntryRef equals and hashes by key and value.
 */
public final class EntryRef implements Map.Entry {
    public final HashMapBase map;
    public final int index;

    public EntryRef(HashMapBase map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return this.map.keys[this.index];
    }

    @Override
    public Object getValue() {
        return this.map.values[this.index];
    }

    @Override
    public Object setValue(Object value) {
        this.map.ensureMutable();
        Object old = this.map.values[this.index];
        this.map.values[this.index] = value;
        return old;
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
