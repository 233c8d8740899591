/*
 * Covers several small pieces: the JSON and protobuf encoder parts, a service connection that
 * posts its outcomes to a client handler, colour lookup from a theme, a system UI visibility
 * listener, a delegating runnable, the ordering of EGL config keys and a last-location callback.
 * The shared seen list collects whatever each callback or handler delivers, and Robolectric's main
 * looper is idled wherever the code posts work instead of running it at once.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.*;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.mimezo.business.R;

import java.io.StringWriter;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TransportServicesAndUiTest {
    /**
     * These fields exist only so the tests can read real ProtobufTag instances by reflection; the
     * two differ only in intEncoding.
     */
    @ProtobufTag(tag = 7) int plain;
    @ProtobufTag(tag = 7, intEncoding = IntEncoding.SIGNED) int signed;
    final List<Object> seen = new ArrayList<>();

    @Test
    public void longValueIsWrittenAsJsonValue() throws Exception {
        StringWriter out = new StringWriter();
        JsonValueObjectEncoderContext json = new JsonValueObjectEncoderContext(out,
                Map.<Class<?>, Mapper>of(Long.class, v -> new LongValueEncoder((Long) v)), Map.of(), null, false);
        json.encodeRoot(-42L);
        json.endRoot();
        // The writer buffers, so it is flushed before the StringWriter is read.
        json.jsonWriter.flush();
        assertEquals("{\"value\":-42}", out.toString());
    }

    @Test
    public void protobufTagImplEqualsRealAnnotation() throws Exception {
        ProtobufTag real = getClass().getDeclaredField("plain").getAnnotation(ProtobufTag.class);
        ProtobufTag other = getClass().getDeclaredField("signed").getAnnotation(ProtobufTag.class);
        ProtobufTagImpl impl = new ProtobufTagImpl(7);
        // Equality must hold both ways against the annotation read by reflection, and the hash
        // codes must match too.
        assertTrue(impl.equals(real) && real.equals(impl));
        assertEquals(real.hashCode(), impl.hashCode());
        assertFalse(impl.equals(other) || other.equals(impl) || impl.equals(new ProtobufTagImpl(8)));
        assertEquals("@com.google.firebase.encoders.proto.Protobuf(tag=7intEncoding=DEFAULT)", impl.toString());
    }

    @Test
    public void serviceConnectionPostsOutcomesToTheClient() {
        BaseGmsClient client = new BaseGmsClient(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                seen.add(m.what + " " + m.arg1 + " " + m.arg2);
                if (m.obj != null) seen.add(m.obj);
            }
        });
        // Set to 9 so the disconnect messages show it in arg1.
        client.disconnectCount.set(9);
        var connection = new GmsServiceConnection(client, 4, false);
        Binder binder = new Binder(), local = new Binder();
        // A plain Binder without the broker interface is wrapped in a proxy whose asBinder returns
        // that binder.
        connection.onServiceConnected(null, binder);
        assertSame(binder, client.serviceBroker.asBinder());
        ServiceBrokerProxy broker = new ServiceBrokerProxy(local);
        local.attachInterface(broker, "com.google.android.gms.common.internal.IGmsServiceBroker");
        // Once the binder carries a local object for that interface name, that object itself
        // becomes the serviceBroker.
        connection.onServiceConnected(null, local);
        assertSame(broker, client.serviceBroker);
        connection.onServiceDisconnected(null);
        assertNull(client.serviceBroker);
        // A null binder sets localConnectionFailed only while connectState is 3.
        connection.onServiceConnected(null, null);
        assertFalse(client.localConnectionFailed);
        client.connectState = 3;
        connection.onServiceConnected(null, null);
        assertTrue(client.localConnectionFailed);
        // The outcomes are posted messages, so the handler sees them only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        var task = (ConnectionResultTask) seen.get(1);
        assertEquals(List.of(4, 0, client), List.of(task.connectionId, task.statusCode, task.client));
        seen.removeIf(o -> o instanceof ConnectionResultTask);
        // The first ConnectionResultTask holds connection id 4 and status 0. The strings give
        // what, arg1 and arg2 of each message in posting order, and the 9 from disconnectCount
        // shows up in the last two.
        assertEquals(List.of("7 4 -1", "7 4 -1", "6 4 1", "4 9 16", "5 9 16"), seen);
        assertSame(binder, new BinderSession(binder, "x.IStore", 2).asBinder());
    }

    @Test
    public void colorsResolveFromTheTheme() {
        var context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AccentTheme);
        int accent = android.R.attr.colorAccent;
        // The accent resolves to opaque 0xFF336699, and its disabled form keeps the RGB with alpha
        // 0x61.
        assertEquals(0xFF336699, ColorUtils.resolveColor(context, accent));
        assertEquals(0x61336699, ColorUtils.getDisabledAlphaColor(context, accent));
        var text = ColorUtils.resolveColorStateList(context, android.R.attr.textColorPrimary);
        int disabled = text.getColorForState(ColorUtils.stateDisabled, 0);
        assertNotEquals(text.getDefaultColor(), disabled);
        // A colour state list gives its own disabled-state colour, which differs from its default
        // colour.
        assertEquals(disabled, ColorUtils.getDisabledAlphaColor(context, android.R.attr.textColorPrimary));
        context.getTheme().applyStyle(R.style.AccentTheme_Overbright, true);
        // With the Overbright style applied over AccentTheme, the same lookup throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.getDisabledAlphaColor(context, accent));
    }

    @Test
    public void visibilityChangeIsPostedToTheController() {
        View view = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        // The change is posted, so the consumer sees nothing until the looper idles.
        new SystemUiListener(seen::add, view).onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(View.SYSTEM_UI_FLAG_FULLSCREEN), seen);
    }

    @Test
    public void delegatingRunnableTogglesOffOrPerforms() {
        DelegateTarget target = new DelegateTarget() {
            public void toggle(boolean on) {
                seen.add(on);
            }

            public void perform() {
                seen.add("perform");
            }
        };
        // Mode 0 calls toggle(false) and mode 1 calls perform.
        new DelegatingRunnable(target, 0).run();
        new DelegatingRunnable(target, 1).run();
        assertEquals(List.of(false, "perform"), seen);
    }

    static EglConfigKey key(int primary, int secondary, boolean enabled, int priority) {
        return new EglConfigKey(new ConfigAttribute(primary), new ConfigSelector(secondary), enabled, priority, null);
    }

    @Test
    public void eglConfigKeysSortByPrimaryThenSecondary() {
        // Keys order by the primary attribute, then by the secondary selector; here enabled and
        // priority make no difference.
        EglConfigKey a = key(0, 1, true, 0), b = key(1, 0, false, 0), c = key(1, 1, false, 0);
        assertEquals(List.of(a, b, c), new ArrayList<>(new TreeSet<>(List.of(c, b, a))));
    }

    @Test
    public void eglConfigKeyTiesGoToEnabledThenPriority() {
        // With equal attributes a disabled key sorts first, then enabled keys go by priority. The
        // int extremes check that comparing them does not overflow.
        EglConfigKey off = key(1, 1, false, Integer.MAX_VALUE), low = key(1, 1, true, Integer.MIN_VALUE);
        EglConfigKey high = key(1, 1, true, Integer.MAX_VALUE);
        // The second key with the same values as high compares equal to it, so the TreeSet keeps
        // only one of them and three remain.
        var set = new TreeSet<>(List.of(high, low, off, key(1, 1, true, Integer.MAX_VALUE)));
        assertEquals(List.of(off, low, high), new ArrayList<>(set));
    }

    @Test
    public void lastLocationReachesTheListener() {
        var callback = new LastLocationCallback(new ResultListener() {
            public void onError(Exception exception) {
                seen.add(exception.getMessage());
            }

            public void onSuccess(ResultData data) {
                seen.add(data);
            }
        });
        Location location = new Location("gps");
        location.setLatitude(24.5);
        location.setLongitude(46.25);
        location.setTime(1000L);
        // A location becomes a ResultData with latitude, longitude and timestamp. A null location
        // is reported as the error "Last location unavailable", and onError passes the exception's
        // message on.
        callback.onSuccess(location);
        callback.onSuccess(null);
        callback.onError(new Exception("denied"));
        ResultData map = (ResultData) seen.get(0);
        assertEquals(List.of(24.5, 46.25, 1000L), List.of(map.get("latitude"), map.get("longitude"), map.get("timestamp")));
        assertEquals(List.of("Last location unavailable", "denied"), seen.subList(1, 3));
    }
}
