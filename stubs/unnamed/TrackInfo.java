// Stand-in for Media3's per-track selection info: one track of a group with its support flags.
package unnamed;

public final class TrackInfo {
    public final int rendererIndex;
    public final TrackSet group;
    public final int trackIndex;
    public final TrackSelectorParameters parameters;
    public final int support;

    public TrackInfo(int rendererIndex, TrackSet group, int trackIndex, TrackSelectorParameters parameters,
            int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
    }
}
