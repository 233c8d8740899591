// Stand-in for the bundled Gson TypeAdapters holder: its JsonElement hierarchy factory.
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.TypeAdapters;

public final class AdapterFactories {
    public static final AdapterFactory DEFAULT = new AdapterFactory(JsonElement.class, TypeAdapters.JSON_ELEMENT, 1);
}
