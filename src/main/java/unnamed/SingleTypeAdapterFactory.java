/*
 * Type factory that returns one fixed adapter when the requested raw type is exactly one of two
 * classes, compared by identity so subclasses do not match. For any other type it returns null.
 */
package unnamed;

public final class SingleTypeAdapterFactory implements TypeFactory {

    public final Class alternateType;
    public final ValueAdapter adapter;
    public final Class rawType;
    public SingleTypeAdapterFactory(Class rawType, Class alternateType, ValueAdapter adapter) {
        this.rawType = rawType;
        this.alternateType = alternateType;
        this.adapter = adapter;
    }

    @Override
    public final ValueAdapter create(Gson engine, TypeToken typeDescriptor) {
        Class cls = typeDescriptor.rawType;
        return (cls == this.rawType || cls == this.alternateType) ? this.adapter : null;
    }
    @Override
    public final String toString() {
        // The alternate type is listed before the raw type, joined by "+".
        return "Factory[type="
                + this.alternateType.getName()
                + "+"
                + this.rawType.getName()
                + ",adapter="
                + this.adapter
                + "]";
    }
}
