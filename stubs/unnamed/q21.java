// Stand-in for Media3's HandlerWrapper owner: the handler (c) its work is posted on.
package unnamed;

import android.os.Handler;

public final class q21 {
    public final Handler c;

    public q21(Handler c) {
        this.c = c;
    }
}
