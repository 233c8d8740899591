/*
 * ExceptionStateBase plus an int flag changed atomically through RESUMED_UPDATER; the updater
 * finds the field by its exact name string.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ExceptionState extends ExceptionStateBase {
    private volatile int _resumed$volatile;
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            ExceptionState.class, "_resumed$volatile");
    public ExceptionState(Throwable cause, boolean handled) {
        super(cause, handled);
    }
}
