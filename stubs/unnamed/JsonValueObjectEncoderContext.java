// Stand-in for the Firebase encoders' JsonValueObjectEncoderContext: writes a value as JSON through
// the encoders of a JsonDataEncoderBuilder.
package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonValueObjectEncoderContext implements DataEncoder {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, Mapper> objectEncoders;
    private final Map<Class<?>, Mapper> valueEncoders;
    private final Mapper fallback;
    private final boolean ignoreNullValues;

    /**
     * An object encoder turns a value into the Mapper that writes its fields here; a value encoder
     * turns it into a string, number or boolean; the fallback is asked for types with neither.
     */
    public JsonValueObjectEncoderContext(Writer writer, Map<Class<?>, Mapper> objectEncoders,
            Map<Class<?>, Mapper> valueEncoders, Mapper fallback, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Opens the root object and writes the value's fields into it; endRoot() closes it. */
    public void encodeRoot(Object value) throws IOException {
        jsonWriter.beginObject();
        fields(value);
    }

    public void endRoot() throws IOException {
        jsonWriter.endObject();
    }

    @Override
    public DataEncoder add(String name, long value) {
        try {
            jsonWriter.name(name).value(value);
        } catch (IOException e) {
            throw new EncodingException("Couldn't write " + name, e);
        }
        return this;
    }

    @Override
    public DataEncoder add(String name, Object value) {
        try {
            if (value == null) {
                if (!ignoreNullValues) {
                    jsonWriter.name(name).nullValue();
                }
                return this;
            }
            jsonWriter.name(name);
            // Collections, maps and arrays get no special handling here: lacking an encoder and a
            // plain type, they go to the fallback and are written as a JSON object, while
            // Firebase's encoder writes them as JSON arrays or objects of entries.
            if (!objectEncoders.containsKey(value.getClass())) {
                Mapper valueEncoder = valueEncoders.get(value.getClass());
                Object plain = valueEncoder != null ? valueEncoder.encode(value) : value;
                if (plain instanceof String) {
                    jsonWriter.value((String) plain);
                    return this;
                } else if (plain instanceof Boolean) {
                    jsonWriter.value((Boolean) plain);
                    return this;
                } else if (plain instanceof Number) {
                    jsonWriter.value((Number) plain);
                    return this;
                }
            }
            jsonWriter.beginObject();
            fields(value);
            jsonWriter.endObject();
        } catch (IOException e) {
            // Firebase's add methods pass IOException to the caller; this stub wraps write
            // failures in EncodingException.
            throw new EncodingException("Couldn't write " + name, e);
        }
        return this;
    }

    private void fields(Object value) {
        Mapper encoder = objectEncoders.get(value.getClass());
        ((Mapper) (encoder != null ? encoder : fallback).encode(value)).encode(this);
    }
}
