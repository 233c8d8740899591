// Stand-in for Media3's TrackGroup.
package unnamed;

public final class TrackGroup {
    public final String id;
    public final int length;

    /**
     * Unlike Media3, which counts the formats it is given, this stub takes the length directly and
     * keeps no formats.
     */
    public TrackGroup(String id, int length) {
        this.id = id;
        this.length = length;
    }
}
