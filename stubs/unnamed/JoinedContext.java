// Stand-in for the bundled Kotlin CombinedContext: a context plus one element on its right.
package unnamed;

/**
 * Unlike Kotlin's CombinedContext, equals and hashCode are not overridden here, so two contexts
 * holding the same elements compare unequal.
 */
public final class JoinedContext implements ExecutionContext {
    public final ExecutionContext left;
    public final ContextElement element;

    public JoinedContext(ExecutionContext left, ContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public Object fold(Object initial, TwoArgFunction operation) {
        return operation.invoke(this.left.fold(initial, operation), this.element);
    }

    @Override
    public ContextElement getElement(Object key) {
        ContextElement found = this.element.getElement(key);
        return found != null ? found : this.left.getElement(key);
    }

    @Override
    public ExecutionContext removeKey(Object key) {
        if (this.element.getElement(key) != null) {
            return this.left;
        }
        ExecutionContext newLeft = this.left.removeKey(key);
        if (newLeft == this.left) {
            return this;
        }
        return newLeft == EmptyContext.INSTANCE ? this.element : new JoinedContext(newLeft, this.element);
    }

    @Override
    public String toString() {
        return "[" + fold("", new TwoArgOperation(0)) + "]";
    }
}
