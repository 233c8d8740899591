// Stand-in for the Firebase encoders' ObjectEncoder: writes what it holds into the encoder it is given.
package unnamed;

public interface Mapper {
    Object encode(Object encoder);
}
