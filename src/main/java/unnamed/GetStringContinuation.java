/*
 * Resumes a suspended getString call on the registrar: invokeSuspend stores the delivered result,
 * sets the sign bit of label to mark a resumption, and re-enters getString with this continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetStringContinuation extends CoroutineImpl {
    public Object result;
    public final SharedPreferencesAsyncApiRegistrar registrar;
    public int label;

    public GetStringContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;

        return this.registrar.getString(null, null, this);
    }
}
