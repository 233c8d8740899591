/*
 * One two-argument function whose operation code picks the step it performs. Most steps fold over
 * context elements: joining their text, merging them into a context while keeping an interceptor
 * last, counting them, or passing the accumulator through. Code 5 instead fails a pending update's
 * deferred result.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class TwoArgOperation implements TwoArgFunction {
    public final int operation;

    public TwoArgOperation(int operation) {
        this.operation = operation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.operation) {
            case 0:
                String str = (String) obj;
                ContextElement contextElement = (ContextElement) obj2;
                // The getClass calls act as null checks and throw NullPointerException on a null
                // argument.
                str.getClass();
                contextElement.getClass();
                // Example: "" with element A gives "A", and then "A" with B gives "A, B".
                return str.length() == 0 ? contextElement.toString() : str + ", " + contextElement;
            case 1:
                ExecutionContext coroutineContext = (ExecutionContext) obj;
                ContextElement contextElement2 = (ContextElement) obj2;
                ExecutionContext combined = contextElement2;
                coroutineContext.getClass();
                combined.getClass();
                // Any element with the same key is removed first, so the new element replaces it.
                ExecutionContext coroutineContextQ = coroutineContext.removeKey(contextElement2.getKey());
                EmptyContext empty = EmptyContext.INSTANCE;
                // If nothing else is left, the result is the new element on its own.
                if (coroutineContextQ != empty) {
                    InterceptorKey interceptorKey = InterceptorKey.INSTANCE;
                    // The interceptor is pulled out and joined last; for example, {X, I} plus E
                    // becomes Joined(Joined(X, E), I), and {I} plus E becomes Joined(E, I).
                    ContextInterceptor interceptor = (ContextInterceptor) coroutineContextQ.getElement(interceptorKey);
                    if (interceptor == null) {
                        combined = new JoinedContext(coroutineContextQ, contextElement2);
                    } else {
                        ExecutionContext coroutineContextQ2 = coroutineContextQ.removeKey(interceptorKey);
                        if (coroutineContextQ2 == empty) {
                            combined = new JoinedContext(contextElement2, interceptor);
                        } else {
                            combined = new JoinedContext(new JoinedContext(coroutineContextQ2, contextElement2), interceptor);
                        }
                    }
                }
                return combined;
            case 2:
                Boolean bool = (Boolean) obj;
                ContextElement contextElement3 = (ContextElement) obj2;
                bool.booleanValue();
                return bool;
            case 3:
                return ((ExecutionContext) obj).plus((ContextElement) obj2);
            case 4:
                return ((ExecutionContext) obj).plus((ContextElement) obj2);
            case 5:
                UpdateMessage message = (UpdateMessage) obj;
                Throwable th = (Throwable) obj2;
                message.getClass();
                DeferredResult deferred = message.result;
                // A null cause is replaced by a CancellationException so the deferred result
                // always completes with an exception.
                if (th == null) {
                    th = new CancellationException("DataStore scope was cancelled before updateData could complete");
                }
                // The result is completed with the exception marked as not handled.
                deferred.makeCompleting(new ExceptionStateBase(th, false));
                return Unit.INSTANCE;
            case 6:
                int iIntValue = ((Integer) obj).intValue();
                ContextElement contextElement4 = (ContextElement) obj2;
                // Counts elements: an accumulator of 2 becomes 3.
                return Integer.valueOf(iIntValue + 1);
            case 7:
                ContextElement contextElement5 = (ContextElement) obj2;
                return obj;
            case 8:
                // Only a null accumulator is allowed; any other value goes to
                // Throwers.unreachable.
                if (obj == null) {
                    ContextElement contextElement6 = (ContextElement) obj2;
                } else {
                    Throwers.unreachable();
                }
                return null;
            default:
                LambdaResult result = (LambdaResult) obj;
                ContextElement contextElement7 = (ContextElement) obj2;
                return result;
        }
    }
}
