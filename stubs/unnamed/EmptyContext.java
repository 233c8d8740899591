// Stand-in for the bundled Kotlin EmptyCoroutineContext.
package unnamed;

public final class EmptyContext implements ExecutionContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public Object fold(Object initial, TwoArgFunction operation) {
        return initial;
    }

    @Override
    public ContextElement getElement(Object key) {
        return null;
    }

    @Override
    public ExecutionContext removeKey(Object key) {
        return this;
    }

    @Override
    public ExecutionContext plus(ExecutionContext context) {
        return context;
    }

    @Override
    public String toString() {
        // Kotlin's EmptyCoroutineContext prints as EmptyCoroutineContext; this stub prints
        // EmptyContext.
        return "EmptyContext";
    }
}
