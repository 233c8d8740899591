// Stand-in for the bundled Gson TypeAdapters.newFactory family: one adapter for one type.
package unnamed;

import com.google.gson.TypeAdapter;

/** kind 0: exactly that class; 1: that class or a subclass; 2: exactly that type (a TypeToken). */
public final class AdapterFactory implements TypeFactory {
    public final Object type;
    public final ValueAdapter adapter;
    public final int kind;

    public AdapterFactory(Object type, TypeAdapter adapter, int kind) {
        this.type = type;
        this.adapter = ValueAdapter.of(adapter);
        this.kind = kind;
    }

    @Override
    public ValueAdapter create(Gson gson, TypeToken token) {
        boolean matches;
        if (this.kind == 2) {
            matches = ((TypeToken) this.type).type.equals(token.type);
        } else if (this.kind == 1) {
            // Gson's hierarchy factory also checks a read value's type; this returns the adapter
            // unwrapped.
            matches = ((Class) this.type).isAssignableFrom(token.rawType);
        } else {
            matches = this.type == token.rawType;
        }
        return matches ? this.adapter : null;
    }
}
