// Stand-in for the bundled Gson DefaultDateTypeAdapter.DateType: a date class and how to make one.
package unnamed;

import java.util.Date;

public class DateTypes {
    public static final UtilDateType DEFAULT_FORMAT = new UtilDateType();

    public final Class type;

    public DateTypes(Class type) {
        this.type = type;
    }

    /** The date of this type at the given time. */
    public Date of(long time) {
        try {
            return (Date) this.type.getConstructor(long.class).newInstance(time);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
