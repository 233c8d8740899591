// Stand-in for Media3's TrackGroup: a group of length tracks.
package unnamed;

public final class TrackSet {
    public final int length;

    public TrackSet(int length) {
        this.length = length;
    }
}
