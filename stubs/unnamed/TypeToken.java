// Stand-in for the bundled Gson TypeToken (TypeDescriptor): a type and its raw class.
package unnamed;

import java.lang.reflect.Type;

public final class TypeToken {
    public final Type type;
    public final Class rawType;

    public TypeToken(Type type) {
        this.type = type;
        this.rawType = com.google.gson.reflect.TypeToken.get(type).getRawType();
    }
}
