/*
 * Checks that MainActivity wires its platform channels on startup: the "paths" channel answers
 * directory requests, and a network monitor sends connectivity changes to the app until the
 * activity is destroyed. Each test builds a fresh activity with Robolectric and talks to it
 * through the EventSink objects in its channels map.
 */
package com.mimezo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AndroidKeyStoreProvider;
import unnamed.EventSink;
import unnamed.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each MethodResult outcome is stored as a string, in the order it arrives, so a whole
     * exchange can be checked with one list comparison.
     */
    final List<String> answers = new ArrayList<>();
    final MethodResult result = new MethodResult() {
        @Override public void success(Object value) { answers.add("success " + value); }
        @Override public void error(String code, String message, Object details) { answers.add("error " + code); }
        @Override public void notImplemented() { answers.add("notImplemented"); }
    };

    @Before
    public void keystore() {
        // Runs before every test, so the provider is in place before any activity is built.
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void pathsChannelAnswersTheAppsDirectories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventSink paths = activity.channels.get("paths");
        paths.deliver("cachePath", null, result);
        paths.deliver("diagnosticsPath", null, result);
        // tempPath has no handler, so its answer is "notImplemented" rather than a path.
        paths.deliver("tempPath", null, result);
        File diagnostics = new File(activity.getFilesDir(), "diagnostics");
        assertEquals(List.of("success " + activity.getCacheDir().getAbsolutePath(),
                "success " + diagnostics.getAbsolutePath(), "notImplemented"), answers);
        // The directory exists afterwards, so answering diagnosticsPath also creates it under the
        // files dir.
        assertTrue(diagnostics.isDirectory());
    }

    @Test
    public void networkChangesReachTheAppUntilTheActivityIsDestroyed() {
        List<String> events = new ArrayList<>();
        // Swapping the static host makes every outgoing channel message a string such as "network
        // connectivity false", so the test can see what reaches the app.
        EventSink.host = (channel, method, arguments, callback) -> events.add(channel + " " + method + " " + arguments);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = controller.get().networkMonitor.networkCallback;
        assertTrue(shadowOf(manager).getNetworkCallbacks().contains(callback));
        // Null networks are enough here; the monitor reports only the change itself, as false for
        // lost and true for available.
        callback.onLost(null);
        callback.onAvailable(null);
        // Idling the main looper runs whatever the callbacks posted before the check, so the
        // events are present by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.containsAll(List.of("network connectivity false", "network connectivity true")));
        // The full teardown must unregister the callback and drop the monitor; both checks below
        // fail if destroy leaves it registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
        assertEquals(null, controller.get().networkMonitor);
    }
}
