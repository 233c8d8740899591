// Stand-in for the Firebase encoders' JSON encoder context: writes a value as JSON through the
// encoders of a JsonDataEncoderBuilder (ma0).
package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class ua0 implements DataEncoder {
    public final JsonWriter b;
    private final Map<Class<?>, Mapper> objectEncoders;
    private final Map<Class<?>, Mapper> valueEncoders;
    private final Mapper fallback;
    private final boolean ignoreNullValues;

    /**
     * An object encoder turns a value into the Mapper that writes its fields here; a value encoder
     * turns it into a string, number or boolean; the fallback is asked for types with neither.
     */
    public ua0(Writer writer, Map<Class<?>, Mapper> a, Map<Class<?>, Mapper> b, Mapper c, boolean d) {
        this.b = new JsonWriter(writer);
        this.objectEncoders = a;
        this.valueEncoders = b;
        this.fallback = c;
        this.ignoreNullValues = d;
    }

    /** Opens the root object and writes the value's fields into it; h() closes it. */
    public void f(Object value) throws IOException {
        b.beginObject();
        fields(value);
    }

    public void h() throws IOException {
        b.endObject();
    }

    @Override
    public DataEncoder add(String name, long value) {
        try {
            b.name(name).value(value);
        } catch (IOException e) {
            throw new ht("Couldn't write " + name, e);
        }
        return this;
    }

    @Override
    public DataEncoder add(String name, Object value) {
        try {
            if (value == null) {
                if (!ignoreNullValues) {
                    b.name(name).nullValue();
                }
                return this;
            }
            b.name(name);
            if (!objectEncoders.containsKey(value.getClass())) {
                Mapper valueEncoder = valueEncoders.get(value.getClass());
                Object plain = valueEncoder != null ? valueEncoder.encode(value) : value;
                if (plain instanceof String) {
                    b.value((String) plain);
                    return this;
                } else if (plain instanceof Boolean) {
                    b.value((Boolean) plain);
                    return this;
                } else if (plain instanceof Number) {
                    b.value((Number) plain);
                    return this;
                }
            }
            b.beginObject();
            fields(value);
            b.endObject();
        } catch (IOException e) {
            throw new ht("Couldn't write " + name, e);
        }
        return this;
    }

    private void fields(Object value) {
        Mapper encoder = objectEncoders.get(value.getClass());
        ((Mapper) (encoder != null ? encoder : fallback).encode(value)).encode(this);
    }
}
