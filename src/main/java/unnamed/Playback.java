/*
 * A plain holder of player state. stop only clears playWhenReady and leaves state as it was;
 * setState overwrites both together.
 */
package unnamed;

/**
 * The session's player state: a playback state (1 is idle) and whether it plays when ready.
 */
public final class Playback {
    public int state = 1;
    public boolean playWhenReady;

    public void stop() {
        this.playWhenReady = false;
    }

    public void setState(int state, boolean playWhenReady) {
        this.state = state;
        this.playWhenReady = playWhenReady;
    }
}
