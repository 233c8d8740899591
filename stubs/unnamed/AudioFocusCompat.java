// Stand-in for androidx media's API 26 helpers of AudioFocusRequestCompat.
package unnamed;

import android.media.AudioFocusRequest;

public final class AudioFocusCompat {
    public static AudioFocusRequest.Builder createBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /** The builder does not pause when ducked (the request's pauseOnDuck is false). */
    public static AudioFocusRequest.Builder ensureBuilder(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }
}
