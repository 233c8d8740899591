// Stand-in for the bundled Kotlin CoroutineContext: a set of elements by key.
package unnamed;

public interface ExecutionContext {
    Object fold(Object initial, TwoArgFunction operation);

    ContextElement getElement(Object key);

    /** This context without the element of that key. */
    ExecutionContext removeKey(Object key);

    /** This context with the other's elements, each replacing one of the same key. */
    default ExecutionContext plus(ExecutionContext context) {
        return context == EmptyContext.INSTANCE ? this : (ExecutionContext) context.fold(this, new TwoArgOperation(1));
    }
}
