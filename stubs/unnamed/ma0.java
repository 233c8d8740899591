// Stand-in for the Firebase encoders' JsonDataEncoderBuilder: object (a) and value (b) encoders per
// class, the fallback (c) and whether null fields are left out (d).
package unnamed;

import java.util.Map;

public final class ma0 {
    public final Map<Class<?>, Mapper> a;
    public final Map<Class<?>, Mapper> b;
    public final Mapper c;
    public final boolean d;

    public ma0(Map<Class<?>, Mapper> a, Map<Class<?>, Mapper> b, Mapper c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
