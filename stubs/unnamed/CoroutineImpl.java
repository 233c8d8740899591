// Stand-in for the bundled Kotlin ContinuationImpl: a suspend call's state that resumes through invokeSuspend.
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineImpl implements Continuation {
    public final Continuation completion;

    public CoroutineImpl(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return this.completion.getContext();
    }

    /** Runs the call on; unless it suspends again, its outcome (or failure) goes to the caller. */
    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return;
            }
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        // No intercepted continuation is released and frames recurse here; Kotlin releases it and
        // loops up the chain.
        this.completion.resumeWith(outcome);
    }
}
