/*
 * Adapts ObjectPredicate to chars: apply unboxes a Character and passes it to matches.
 */
package unnamed;

public abstract class CharPredicate implements ObjectPredicate {
    @Override
    public final boolean apply(Object obj) {
        return matches(((Character) obj).charValue());
    }

    public abstract boolean matches(char c);
}
