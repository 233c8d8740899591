// Stand-in for the bundled Kotlin CoroutineContext.Element: a context of one element.
package unnamed;

import java.util.Objects;

public interface ContextElement extends ExecutionContext {
    Object getKey();

    @Override
    default Object fold(Object initial, TwoArgFunction operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default ContextElement getElement(Object key) {
        return Objects.equals(getKey(), key) ? this : null;
    }

    @Override
    default ExecutionContext removeKey(Object key) {
        return Objects.equals(getKey(), key) ? EmptyContext.INSTANCE : this;
    }
}
