/*
 * Passes the given string and a fixed 0 to StringSourceBase.
 */
package unnamed;

public final class StringDataSource extends StringSourceBase {
    public StringDataSource(String value) {
        super(value, 0);
    }
}
