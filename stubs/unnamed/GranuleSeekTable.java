// Stand-in for the seek map of Media3's DefaultOggSeeker: estimates positions from granules.
package unnamed;

public final class GranuleSeekTable implements SeekTable {
    /** Estimates start this many bytes early, so the seek lands before the target. */
    public static final long LOOK_BACK = 30000L;
    public final OggSeeker seeker;

    public GranuleSeekTable(OggSeeker seeker) {
        this.seeker = seeker;
    }

    @Override
    public long getDurationUs() {
        return seeker.dataSource.granuleToTimeUs(seeker.lastGranule);
    }

    @Override
    public long getPosition(long timeUs) {
        long granule = seeker.dataSource.timeUsToGranule(timeUs);
        long size = seeker.dataEnd - seeker.dataStart;
        long estimate = seeker.dataStart + granule * size / seeker.lastGranule - LOOK_BACK;
        return MediaUtil.clamp(estimate, seeker.dataStart, seeker.dataEnd - 1);
    }
}
