// Stand-in for Media3's TrackGroup: a group of a tracks.
package unnamed;

public final class TrackSet {
    public final int a;

    public TrackSet(int a) {
        this.a = a;
    }
}
