// Stand-in for Firebase's RemoteMessage: the message's extras and its data map, made once.
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class qy0 {
    public final Bundle g;
    public Map<String, String> h;

    public qy0(Bundle extras) {
        this.g = extras;
    }
}
