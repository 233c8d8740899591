/*
 * Tests the context element chain, TwoArgOperation cases, exception state, the async
 * SharedPreferences getString path, and the reflective addSuppressed lookup. Context tests build
 * chains with plus and check order and folding. The getString test hands the registrar a queue as
 * its executor, so it can check the suspended return before running the queued work.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;
import java.util.*;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.*;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoroutineContextTest {
    /**
     * Elements are identified by the given key; the name is used only in toString.
     */
    static ContextElement element(String key, String name) {
        return new ContextElement() {
            public Object getKey() { return key; }
            public String toString() { return name; }
        };
    }

    @Test
    public void plusReplacesKeyInterceptorOutermost() {
        ContextInterceptor interceptor = new ContextInterceptor() {
            public String toString() { return "I"; }
        };
        // Adding a second "a" element replaces A1, and the interceptor is always placed last,
        // giving [B, A2, I].
        ExecutionContext context = element("a", "A1").plus(interceptor).plus(element("b", "B")).plus(element("a", "A2"));
        assertEquals("[B, A2, I]", context.toString());
        // Folding from 0 with operation 6 over the three elements gives 3.
        assertEquals(3, context.fold(0, new TwoArgOperation(6)));
        // Operation 8 throws IllegalStateException for a string and an interceptor.
        assertThrows(IllegalStateException.class, () -> new TwoArgOperation(8).invoke("x", interceptor));
    }

    @Test
    public void cancelledUpdateFails() {
        DeferredResult result = new DeferredResult();
        // Operation 5 on an UpdateMessage fails its DeferredResult with a CancellationException as
        // the cause.
        new TwoArgOperation(5).invoke(new UpdateMessage(result), null);
        assertTrue(((ExceptionStateBase) result.state).cause instanceof CancellationException);
    }

    @Test
    public void exceptionStateRecordsCause() {
        Throwable cause = new Exception();
        ExceptionState state = new ExceptionState(cause, true);
        assertSame(cause, state.cause);
        assertTrue(state.handled);
        // The updater field starts at 0 for a new state, so the first compareAndSet from 0 to 1
        // succeeds.
        assertTrue(ExceptionState.RESUMED_UPDATER.compareAndSet(state, 0, 1));
    }

    @Test
    public void getStringSuspendsThenResumes() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before the registrar reads it.
        context.getSharedPreferences("p", 0).edit().putString("k", "v").commit();
        List<Object> got = new ArrayList<>();
        Continuation caller = new Continuation() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { got.add(result); }
        };
        List<Runnable> queue = new ArrayList<>();
        // queue::add works as the executor, so nothing runs until the test runs the queued task.
        SharedPreferencesAsyncApiRegistrar registrar = new SharedPreferencesAsyncApiRegistrar(context, queue::add);
        // getString returns the suspended marker and does not resume the caller until that work
        // runs.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), registrar.getString("k", "p", caller));
        assertTrue(got.isEmpty());
        queue.get(0).run();
        // Running the one queued task resumes the caller once with the stored value.
        assertEquals(Arrays.asList("v"), got);
    }

    @Test
    public void findsAddSuppressed() throws Exception {
        // The lookup must find the platform Throwable.addSuppressed method.
        assertEquals(Throwable.class.getMethod("addSuppressed", Throwable.class), ThrowableReflection.addSuppressedMethod);
    }
}
