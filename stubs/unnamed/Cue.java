// Stand-in for Media3's Cue: one element an ImmutableList builder collects.
package unnamed;

public final class Cue {
}
