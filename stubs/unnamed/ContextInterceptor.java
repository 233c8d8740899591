// Stand-in for the bundled Kotlin ContinuationInterceptor: the element under InterceptorKey.
package unnamed;

public interface ContextInterceptor extends ContextElement {
    @Override
    default Object getKey() {
        return InterceptorKey.INSTANCE;
    }
}
