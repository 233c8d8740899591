/*
 * Bundles the settings for one audio focus request: a stream type, a change listener, the handler
 * it runs on, and wrapped audio attributes. On API 26 and up the constructor also builds a
 * platform android.media.AudioFocusRequest from them. On older releases that field stays null and
 * the listener is wrapped together with the handler instead. Equality and hashing cover the four
 * settings, never the built platform object.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.util.Objects;

public final class AudioFocusRequest {

    public final Object focusRequest;
    public final AudioAttributesWrapper attributes;
    public final Handler handler;
    public final AudioManager.OnAudioFocusChangeListener focusListener;
    public final int streamType;

    public AudioFocusRequest(int streamType_, AudioManager.OnAudioFocusChangeListener listener, Handler handler_, AudioAttributesWrapper attrsWrapper) {
        this.streamType = streamType_;
        this.handler = handler_;
        this.attributes = attrsWrapper;
        // Both version checks test the same boundary, so each instance gets either the platform
        // request with the plain listener or a null request with the legacy wrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes nativeAttrs = attrsWrapper.unwrap();
            android.media.AudioFocusRequest.Builder builder = AudioFocusCompat.createBuilder(streamType_);
            android.media.AudioFocusRequest.Builder builderWithAttrs = AudioFocusCompat.ensureBuilder(builder.setAudioAttributes(nativeAttrs));
            android.media.AudioFocusRequest request = builderWithAttrs.setOnAudioFocusChangeListener(listener, handler_).build();
            this.focusRequest = request;
        } else {
            this.focusRequest = null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.focusListener = new LegacyFocusListener(listener, handler_);
        } else {
            this.focusListener = listener;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Below API 26, focusListener holds the wrapper rather than the caller's listener, so
        // equality there depends on how LegacyFocusListener compares.
        if (other instanceof AudioFocusRequest) {
            AudioFocusRequest that = (AudioFocusRequest) other;
            return streamType == that.streamType
                    && Objects.equals(focusListener, that.focusListener)
                    && Objects.equals(handler, that.handler)
                    && Objects.equals(attributes, that.attributes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals plus a constant false, so equal requests hash alike.
        Object[] values = new Object[] {
                this.streamType,
                this.focusListener,
                this.handler,
                this.attributes,
                false
        };
        return Objects.hash(values);
    }
}
