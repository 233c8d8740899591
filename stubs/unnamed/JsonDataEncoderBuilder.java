// Stand-in for the Firebase encoders' JsonDataEncoderBuilder: object and value encoders per class,
// the fallback and whether null fields are left out.
package unnamed;

import java.util.Map;

public final class JsonDataEncoderBuilder {
    public final Map<Class<?>, Mapper> objectEncoders;
    public final Map<Class<?>, Mapper> valueEncoders;
    public final Mapper fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonDataEncoderBuilder(Map<Class<?>, Mapper> objectEncoders, Map<Class<?>, Mapper> valueEncoders,
            Mapper fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
