/*
 * Owns the audio channel's Playback. release stops it and drops the reference; because it checks
 * for null first, a second call does nothing.
 */
package unnamed;

import com.mimezo.business.MainActivity;

/**
 * The audio session behind the "audio" channel: holds its Playback, stopped when the activity stops
 * and released with the activity.
 */
public final class MediaSession {
    public final EventSink channel;
    public Playback playback = new Playback();

    public MediaSession(MainActivity activity, EventSink channel) {
        this.channel = channel;
    }

    public void release() {
        Playback audio = this.playback;
        if (audio != null) audio.stop();
        this.playback = null;
    }
}
