// Stand-in for the bundled Kotlin char sequence source: a string's characters from a start position.
package unnamed;

public class StringSourceBase implements Source {
    public final String value;
    public final int start;

    public StringSourceBase(String value, int start) {
        this.value = value;
        this.start = start;
    }

    @Override
    public int size() {
        return Math.max(0, value.length() - start);
    }

    @Override
    public Object get(int index) {
        return value.charAt(start + index);
    }
}
