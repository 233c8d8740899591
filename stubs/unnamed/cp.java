// Stand-in for Media3's per-track selection info: one track of a group with its support flags.
package unnamed;

public final class cp {
    public final int rendererIndex;
    public final TrackSet group;
    public final int trackIndex;
    public final fp parameters;
    public final int support;

    public cp(int rendererIndex, TrackSet group, int trackIndex, fp parameters, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
    }
}
