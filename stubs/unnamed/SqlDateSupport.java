// Stand-in for the bundled Gson SqlTypesSupport: the java.sql date types, when the platform has them.
package unnamed;

public final class SqlDateSupport {
    public static final boolean SUPPORTED = type("java.sql.Date") != null;
    public static final DateTypes TIMESTAMP = SUPPORTED ? new DateTypes(type("java.sql.Timestamp")) : null;
    public static final DateTypes DATE = SUPPORTED ? new DateTypes(type("java.sql.Date")) : null;

    private static Class type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
