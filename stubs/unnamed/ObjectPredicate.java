// Stand-in for the bundled Guava Predicate.
package unnamed;

public interface ObjectPredicate {
    boolean apply(Object input);
}
