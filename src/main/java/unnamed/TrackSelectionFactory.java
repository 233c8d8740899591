/*
 * Factory contract turning an index, a TrackSet and a track array into SelectedTracks.
 */
package unnamed;

public interface TrackSelectionFactory {
    SelectedTracks createTrackSelection(int index, TrackSet group, int[] tracks);
}
