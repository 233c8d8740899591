// Stand-in for Media3's track selector parameters.
package unnamed;

public final class TrackSelectorParameters {
}
