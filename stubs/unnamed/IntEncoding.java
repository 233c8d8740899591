// Stand-in for the Firebase proto encoder's Protobuf.IntEncoding: how an integer field is written.
package unnamed;

public enum IntEncoding {
    DEFAULT,
    SIGNED,
    FIXED
}
