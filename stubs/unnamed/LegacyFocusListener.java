// Stand-in for androidx media's OnAudioFocusChangeListenerHandlerCompat: before API 26, runs the
// listener on the given handler.
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

public final class LegacyFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager.OnAudioFocusChangeListener listener;
    public final Handler handler;

    public LegacyFocusListener(AudioManager.OnAudioFocusChangeListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        handler.post(() -> listener.onAudioFocusChange(focusChange));
    }
}
