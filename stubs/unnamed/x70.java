// Stand-in for Guava's ImmutableList: its builder().
package unnamed;

public final class x70 {
    public static u70 i() {
        return new u70();
    }
}
