// Stand-in for the bundled Kotlin MapBuilder: an insertion-ordered array map whose removed slots stay dead.
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class HashMapBase {
    public Object[] keys = new Object[8];
    public Object[] values = new Object[8];
    /** Per slot: a non-negative number when live, -1 once removed. */
    public int[] presence = new int[8];
    /** Slots used so far, dead ones included. */
    public int length;
    public int size;
    public int modCount;
    public boolean readOnly;

    public final Object put(Object key, Object value) {
        ensureMutable();
        // Lookup is a linear scan here; MapBuilder finds keys through a hash table.
        for (int i = 0; i < this.length; i++) {
            if (this.presence[i] >= 0 && Objects.equals(this.keys[i], key)) {
                Object old = this.values[i];
                this.values[i] = value;
                return old;
            }
        }
        // Full arrays always double here, keeping dead slots; Kotlin's MapBuilder compacts them
        // away when that frees enough room.
        if (this.length == this.keys.length) {
            int capacity = this.length * 2;
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
            this.presence = Arrays.copyOf(this.presence, capacity);
        }
        this.keys[this.length] = key;
        this.values[this.length] = value;
        this.presence[this.length] = key == null ? 0 : key.hashCode() & Integer.MAX_VALUE;
        this.length++;
        this.size++;
        this.modCount++;
        return null;
    }

    public final void removeAt(int index) {
        this.keys[index] = null;
        this.values[index] = null;
        this.presence[index] = -1;
        this.size--;
        this.modCount++;
    }

    /** Makes the map read-only, as MapBuilder.build does. */
    public final HashMapBase build() {
        this.readOnly = true;
        return this;
    }

    public final void ensureMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
