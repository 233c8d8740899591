// Stand-in for the bundled kotlinx CompletedExceptionally: a failure cause and whether it was handled.
package unnamed;

public class ExceptionStateBase {
    public final Throwable cause;
    public final boolean handled;

    public ExceptionStateBase(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
