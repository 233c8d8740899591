// Stand-in for Media3's SystemHandlerWrapper: the handler its work is posted on.
package unnamed;

import android.os.Handler;

public final class SystemHandlerWrapper {
    public final Handler handler;

    public SystemHandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
