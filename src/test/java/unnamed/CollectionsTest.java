/*
 * Tests MapIterator over HashMapBase, a ReadOnlyList reversed view, and CharPredicate. The
 * MapIterator cases show its three modes, decided by the second constructor argument: 0 gives
 * "key=value" entries, 1 gives keys, 2 gives values. They also show that it removes through the
 * map and refuses outside changes or frozen maps.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

public class CollectionsTest {
    /**
     * Turns each element into text with String.valueOf, so entries, keys and values compare as
     * strings.
     */
    static List<String> drain(Iterator it) {
        List<String> out = new ArrayList<>();
        while (it.hasNext()) out.add(String.valueOf(it.next()));
        return out;
    }

    @Test
    public void mapIteratorSkipsDeadSlotsAndRemoves() {
        HashMapBase map = new HashMapBase();
        map.put("a", 1); map.put("b", 2); map.put("c", 3);
        Iterator keys = new MapIterator(map, 1);
        keys.next();
        // remove is allowed once per next; a second remove throws.
        keys.remove();
        assertThrows(IllegalStateException.class, keys::remove);
        assertEquals("b", keys.next());
        keys.remove();
        // Removing "a" and "b" while iterating leaves only "c".
        assertEquals(Arrays.asList("c"), drain(keys));
        assertThrows(NoSuchElementException.class, keys::next);
        map.put("d", 4);
        // A new iterator after put sees the map in insertion order, with removed slots skipped.
        assertEquals(Arrays.asList("c=3", "d=4"), drain(new MapIterator(map, 0)));
        assertEquals(Arrays.asList("3", "4"), drain(new MapIterator(map, 2)));
        // remove before any next throws.
        assertThrows(IllegalStateException.class, new MapIterator(map, 2)::remove);
    }

    @Test
    public void mapIteratorRefusesOutsideChanges() {
        HashMapBase map = new HashMapBase();
        map.put("a", 1);
        Iterator it = new MapIterator(map, 0);
        map.put("b", 2);
        // The put after the iterator was created makes its next call fail.
        assertThrows(ConcurrentModificationException.class, it::next);
        // The map returned by build() iterates but refuses remove.
        Iterator frozen = new MapIterator(map.build(), 1);
        frozen.next();
        assertThrows(UnsupportedOperationException.class, frozen::remove);
    }

    @Test
    public void reversedListReadsBackwards() {
        ReadOnlyList original = ReadOnlyList.of("a", "b", "c", "b", "e");
        ReadOnlyList back = original.reverse();
        assertEquals(Arrays.asList("e", "b", "c", "b", "a"), back);
        // Indices are positions in the reversed order: "b" is first at 1 and last at 3.
        assertEquals(1, back.indexOf("b"));
        assertEquals(3, back.lastIndexOf("b"));
        assertTrue(back.contains("c"));
        assertEquals(Arrays.asList("b", "c"), back.subList(1, 3));
        // Reversing a reversed view gives back the original list object.
        assertSame(original, back.reverse());
        assertThrows(IndexOutOfBoundsException.class, () -> back.get(5));
        // A subList whose start is after its end is out of bounds.
        assertThrows(IndexOutOfBoundsException.class, () -> back.subList(3, 1));
    }

    @Test
    public void charPredicateAppliesMatches() {
        CharPredicate digit = new CharPredicate() {
            public boolean matches(char c) { return Character.isDigit(c); }
        };
        // apply answers through the subclass's matches method.
        assertTrue(digit.apply('7'));
    }
}
