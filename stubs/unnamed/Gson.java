// Stand-in for the bundled Gson entry class: its own factories first, the rest handed on to the
// served com.google.gson.Gson.
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.ReflectionAccessFilter;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class Gson {
    /** Tried in list order before the served Gson's own adapters. */
    public final List factories;
    public final com.google.gson.Gson served;

    public Gson() {
        this(FieldNamingStrategy.IDENTITY, 1, new HashMap(), false, false, 1, new ArrayList(), 1, 2, new ArrayList());
    }

    /**
     * maxMod, version, dateConfig and decimalBehavior are ignored by this stub, while Gson's own
     * constructor applies every setting it is given.
     */
    public Gson(FieldNamingStrategy naming, int maxMod, HashMap creators, boolean complexMapKeys, boolean serializeNulls,
            int version, List factories, int dateConfig, int decimalBehavior, List filters) {
        this.factories = factories;
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder()
                .setFieldNamingStrategy(naming::translateName)
                .registerTypeAdapterFactory(new TypeAdapterFactory() {
                    @Override
                    public TypeAdapter create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken type) {
                        return adapter(new TypeToken(type.getType()));
                    }
                });
        for (Object entry : creators.entrySet()) {
            builder.registerTypeAdapter((Type) ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
        }
        for (Object filter : filters) {
            builder.addReflectionAccessFilter((ReflectionAccessFilter) filter);
        }
        if (complexMapKeys) {
            builder.enableComplexMapKeySerialization();
        }
        if (serializeNulls) {
            builder.serializeNulls();
        }
        this.served = builder.create();
    }

    /** The first factory's adapter for the type, or null to let the served Gson choose. */
    public final ValueAdapter adapter(TypeToken type) {
        for (Object factory : this.factories) {
            ValueAdapter adapter = ((TypeFactory) factory).create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        return null;
    }

    public final String toJson(Object value) {
        return this.served.toJson(value);
    }

    public final Object fromJson(String json, Type type) {
        return this.served.fromJson(json, type);
    }
}
