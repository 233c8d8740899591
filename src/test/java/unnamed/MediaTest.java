/*
 * Tests media helpers: seeking in a buffered stream, placeholder marking in a wrapped timeline,
 * PRIV frame equality, how audio focus requests are built on new and old API levels, and iterating
 * a string source more than once. The API level test changes Build.VERSION.SDK_INT through
 * reflection and sets it back in a finally block.
 */
package unnamed;

import static org.junit.Assert.*;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Test
    public void seekableInputSeeksBothWays() throws Exception {
        byte[] bytes = new byte[200];
        for (int i = 0; i < 200; i++) bytes[i] = (byte) i;
        // Each byte equals its offset, so a correct seek reads back its target position.
        SeekableDataInput in = new SeekableDataInput(new BufferedInputStream(new ByteArrayInputStream(bytes)));
        // Jumps forward to 150, back to 40, then forward to 60, so seeks must work in both
        // directions.
        for (int at : new int[] {150, 40, 60}) {
            in.seekTo(at);
            assertEquals((byte) at, in.readByte());
        }
        // A plain null stream is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new SeekableDataInput(InputStream.nullInputStream()));
    }

    @Test
    public void placeholderTimelineMarksPeriods() {
        // A single ad group at position 0, so the test can tell these ads from AdState.NONE.
        AdState ads = new AdState(new long[] {0});
        // Period i is in window i; window 0 is a placeholder.
        PlaceholderTimeline timeline = new PlaceholderTimeline(new Timeline() {
            public Window getWindow(int i, Window window, long projectionUs) {
                window.isPlaceholder = i == 0;
                return window;
            }

            public Period getPeriod(int i, Period period, boolean setIds) {
                return period.set("p", i, i, 1000, 0, ads, false);
            }
        });
        // Period 0 lies in the placeholder window, so it is marked placeholder and its ads are
        // replaced by AdState.NONE.
        Period first = timeline.getPeriod(0, new Period(), true);
        assertTrue(first.isPlaceholder);
        assertSame(AdState.NONE, first.adState);
        // Period 1's window is not a placeholder, yet the period is still marked placeholder while
        // keeping its real ads.
        Period second = timeline.getPeriod(1, new Period(), true);
        assertTrue(second.isPlaceholder);
        assertSame(ads, second.adState);
    }

    @Test
    public void privFramesCompareByOwnerAndData() {
        PrivFrame frame = new PrivFrame("me", new byte[] {1});
        PrivFrame same = new PrivFrame("me", new byte[] {1});
        // Equality and hashCode use the owner and the data contents, not array identity.
        assertEquals(frame, same);
        assertEquals(frame.hashCode(), same.hashCode());
        assertNotEquals(frame, new PrivFrame("me", new byte[] {2}));
        assertNotEquals(frame, new PrivFrame("you", new byte[] {1}));
        // toString shows only the owner, not the data.
        assertEquals("PRIV: owner=me", frame.toString());
    }

    @Test
    public void audioFocusRequestPerApiLevel() {
        AudioAttributesWrapper attrs = new AudioAttributesWrapper(new AudioAttributes.Builder().build());
        Handler handler = new Handler(Looper.getMainLooper());
        List<Integer> changes = new ArrayList<>();
        AudioManager.OnAudioFocusChangeListener listener = changes::add;
        AudioFocusRequest request = new AudioFocusRequest(2, listener, handler, attrs);
        // On the current API level a platform AudioFocusRequest is built, carrying the unwrapped
        // attributes.
        assertEquals(attrs.unwrap(), ((android.media.AudioFocusRequest) request.focusRequest).getAudioAttributes());
        assertEquals(request, new AudioFocusRequest(2, listener, handler, attrs));
        // At API 25 no platform request exists, and the listener is wrapped.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            AudioFocusRequest legacy = new AudioFocusRequest(2, listener, handler, attrs);
            assertNull(legacy.focusRequest);
            // The change is posted to the handler, so nothing arrives until the main looper is
            // idled.
            legacy.focusListener.onAudioFocusChange(-1);
            assertTrue(changes.isEmpty());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(-1), changes);
        } finally {
            // Sets SDK_INT back to 35 so later tests are not run at API 25.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void sourceIterableRestartsEachTime() {
        // Each forEach starts a new pass over the source, so two passes give a, b, a, b.
        SourceIterable chars = new SourceIterable(new StringDataSource("ab"));
        List<Object> seen = new ArrayList<>();
        chars.forEach(seen::add);
        chars.forEach(seen::add);
        assertEquals(List.of('a', 'b', 'a', 'b'), seen);
    }
}
