// Stand-in for the bundled Gson FieldNamingStrategy: the JSON name of a field.
package unnamed;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    FieldNamingStrategy IDENTITY = Field::getName;

    String translateName(Field field);
}
