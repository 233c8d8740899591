/*
 * Bound to one player when created and compared with MediaLocationPlugin.player, so only a player
 * that is still current gets started. The playVoice caller's result is then taken and cleared, so
 * it is answered once with true.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Starts a voice note once its player is ready and answers the playVoice caller.
 */
public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaLocationPlugin plugin;
    public final MediaPlayer player;

    public PlaybackPreparedListener(final MediaLocationPlugin plugin, final MediaPlayer player) {
        this.plugin = plugin;
        this.player = player;
    }

    @Override
    public void onPrepared(final MediaPlayer preparedPlayer) {
        // A player replaced or stopped meanwhile stays silent.
        if (plugin.player != player) {
            return;
        }
        // The caller is answered only after start, so true means playback has actually begun.
        player.start();
        final MethodResult result = plugin.pendingPlaybackResult;
        plugin.pendingPlaybackResult = null;
        if (result != null) {
            result.success(Boolean.TRUE);
        }
    }
}
