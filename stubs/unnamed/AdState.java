// Stand-in for Media3's AdPlaybackState (ad group times only).
package unnamed;

public final class AdState {
    public static final AdState NONE = new AdState(new long[0]);
    public final long[] adGroupTimesUs;

    public AdState(long[] adGroupTimesUs) {
        this.adGroupTimesUs = adGroupTimesUs;
    }
}
