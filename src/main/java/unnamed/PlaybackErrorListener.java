/*
 * Handles MediaPlayer errors only for MediaLocationPlugin's current player; an error from a
 * replaced player is swallowed without touching the newer one.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * The player failed: a caller still waiting for playVoice gets the failure, then playback ends.
 */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaLocationPlugin plugin;

    public PlaybackErrorListener(final MediaLocationPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onError(final MediaPlayer player, final int what, final int extra) {
        if (plugin.player != player) {
            return true;
        }
        // The pending result is taken and cleared before answering, so it is answered at most
        // once, and stopPlayback finds nothing pending. what and extra are MediaPlayer's error
        // codes, quoted in the message.
        final MethodResult result = plugin.pendingPlaybackResult;
        plugin.pendingPlaybackResult = null;
        if (result != null) {
            result.error("playback_failed", "Could not play the voice note (" + what + ", " + extra + ")", null);
        }
        plugin.stopPlayback();
        // Handled: the player does not go on to report completion.
        return true;
    }
}
