// Stand-in for the Firebase encoders' field descriptors: the names values are written under.
package unnamed;

public final class KeyNames {
    public static final String VALUE = "value";
}
