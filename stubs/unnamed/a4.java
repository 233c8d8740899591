// Stand-in for the transport backend's HttpRequest: URL (h), body (i) and API key (j).
package unnamed;

import java.net.URL;

public final class a4 {
    public final URL h;
    public final i8 i;
    public final String j;

    public a4(URL h, i8 i, String j) {
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
