// Stand-in for Media3's Util helpers.
package unnamed;

public final class MediaUtil {
    /** value held within [min, max]. */
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
