/*
 * Declares the track, volume, mute, state, size and lifecycle operations of a playback component;
 * reset and release default to doing nothing.
 */
package unnamed;

public interface PlaybackControl {
    default void reset() {
    }
    default void release() {
    }

    TrackGroup getTrack(int index);

    void stop();

    int getTrackType(int index);

    void prepare();

    int getState();

    void setMuted(boolean muted);

    VideoSize getVideoSize();

    TrackGroup getCurrentTrack();

    void setVolume(float volume);

    int getRate(int index);

    int length();
}
