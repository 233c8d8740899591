/*
 * Ends playback through MediaLocationPlugin.stopPlayback when the current player finishes; a
 * player that was already replaced is ignored, so its completion cannot stop the newer one.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * The voice note played to its end: playback ends (voiceFinished).
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaLocationPlugin plugin;

    public PlaybackCompletionListener(final MediaLocationPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
        if (plugin.player == player) {
            plugin.stopPlayback();
        }
    }
}
