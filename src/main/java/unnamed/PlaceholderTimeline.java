/*
 * Wraps another timeline and adjusts every period it hands out, choosing how by whether that
 * period's window is a placeholder.
 */
package unnamed;

public final class PlaceholderTimeline extends ForwardingTimeline {
    public final Window window = new Window();

    public PlaceholderTimeline(Timeline timeline) {
        super(timeline);
    }

    /**
     * The window field is reused as scratch space and overwritten on each call.
     */
    @Override
    public final Period getPeriod(int position, Period outPeriod, boolean setIds) {
        Timeline outTimeline = this.timeline;
        Period temp = outTimeline.getPeriod(position, outPeriod, setIds);
        if (outTimeline.getWindow(temp.windowIndex, window, 0L).isPlaceholder()) {
            // For a placeholder window, the period is reset with its own id, uid, window index,
            // duration and position, but with AdState.NONE and true passed.
            temp.set(
                    outPeriod.id,
                    outPeriod.uid,
                    outPeriod.windowIndex,
                    outPeriod.durationUs,
                    outPeriod.positionInWindowUs,
                    AdState.NONE,
                    true);
        } else {
            // Otherwise the period keeps its data and is only flagged as a placeholder.
            temp.isPlaceholder = true;
        }

        return temp;
    }
}
