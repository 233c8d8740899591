// Stand-in for the Firebase encoders' ObjectEncoderContext: the named fields an encoder writes.
package unnamed;

public interface DataEncoder {
    DataEncoder add(String name, long value);

    DataEncoder add(String name, Object value);
}
