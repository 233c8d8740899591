// Stand-in for the bundled Kotlin ContinuationInterceptor.Key.
package unnamed;

public final class InterceptorKey {
    public static final InterceptorKey INSTANCE = new InterceptorKey();
}
