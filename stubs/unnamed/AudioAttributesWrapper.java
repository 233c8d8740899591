// Stand-in for androidx media's AudioAttributesCompat: wraps the platform AudioAttributes.
package unnamed;

import android.media.AudioAttributes;

public final class AudioAttributesWrapper {
    public final AudioAttributes attributes;

    public AudioAttributesWrapper(AudioAttributes attributes) {
        this.attributes = attributes;
    }

    public AudioAttributes unwrap() {
        return attributes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioAttributesWrapper && attributes.equals(((AudioAttributesWrapper) other).attributes);
    }

    @Override
    public int hashCode() {
        return attributes.hashCode();
    }
}
