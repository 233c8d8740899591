// Stand-in for Media3's Metadata (timed metadata entries).
package unnamed;

public final class Metadata {
}
