// Stand-in for the transport backend's HttpResponse: status (a), redirect (b), next-request millis (c).
package unnamed;

import java.net.URL;

public final class hd {
    public final int a;
    public final URL b;
    public final long c;

    public hd(int a, URL b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
