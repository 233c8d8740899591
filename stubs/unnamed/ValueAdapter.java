// Stand-in for the bundled Gson TypeAdapter: the served Gson's adapter type, so either Gson can use it.
package unnamed;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public abstract class ValueAdapter extends TypeAdapter {
    /** The given adapter as a ValueAdapter (wrapped when it is a served-Gson adapter). */
    public static ValueAdapter of(final TypeAdapter adapter) {
        if (adapter instanceof ValueAdapter) {
            return (ValueAdapter) adapter;
        }
        return new ValueAdapter() {
            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                adapter.write(out, value);
            }

            @Override
            public Object read(JsonReader in) throws IOException {
                return adapter.read(in);
            }

            @Override
            public String toString() {
                return adapter.toString();
            }
        };
    }
}
