// Stand-in for the bundled Gson TypeAdapterFactory: an adapter for a type, or null when not handled.
package unnamed;

public interface TypeFactory {
    ValueAdapter create(Gson gson, TypeToken type);
}
