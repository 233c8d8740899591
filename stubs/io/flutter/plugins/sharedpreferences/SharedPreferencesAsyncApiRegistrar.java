// Stand-in for the shared_preferences plugin's async API: getString as a suspend call reading a string preference off the caller's thread.
package io.flutter.plugins.sharedpreferences;

import android.content.Context;

import java.util.concurrent.Executor;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.GetStringContinuation;

public final class SharedPreferencesAsyncApiRegistrar {
    public final Context context;
    public final Executor executor;

    public SharedPreferencesAsyncApiRegistrar(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    /** Suspends while the preference file is read, then gives the value (null when unset). */
    public Object getString(String key, String fileName, Continuation continuation) {
        GetStringContinuation state;
        if (continuation instanceof GetStringContinuation
                && (((GetStringContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (GetStringContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new GetStringContinuation(this, continuation);
        }
        if (state.label == 1) {
            ResultKt.throwOnFailure(state.result);
            return state.result;
        }
        state.label = 1;
        final GetStringContinuation resumed = state;
        this.executor.execute(() -> {
            Object value;
            try {
                value = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
            } catch (RuntimeException e) {
                value = ResultKt.createFailure(e);
            }
            resumed.resumeWith(value);
        });
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
