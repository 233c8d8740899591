/*
 * Robolectric tests of the media channel, driven through MainActivity's channel map. The
 * MethodResult and the EventSink host append to one list, so answers and events are compared in
 * order as a single string joined with |. Every helper clears the list, acts, then waits for the
 * plugin's executor and the main looper, so background work and the answers it posts are both
 * captured. Requests 8101, 8103 and 8104 are the image, video and camera activities, and 8102 is
 * the permission request.
 */
package com.mimezo.business;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import unnamed.AndroidKeyStoreProvider;
import unnamed.EventSink;
import unnamed.MediaLocationPlugin;
import unnamed.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class MediaChannelTest {
    final List<String> out = new ArrayList<>();
    final MethodResult result = new MethodResult() {
        @Override public void success(Object value) { out.add("success " + value); }
        @Override public void error(String code, String m, Object d) { out.add("error " + code); }
        @Override public void notImplemented() { }
    };
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MediaLocationPlugin media;

    @Before
    public void start() {
        AndroidKeyStoreProvider.install();
        // Records each event by its method name only.
        EventSink.host = (channel, method, args, reply) -> out.add("event " + method);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        media = activity.mediaPlugin;
    }

    String call(String method, Object... args) throws Exception {
        out.clear();
        activity.channels.get("media").deliver(method, args.length == 0 ? null : args[0], result);
        return idle(0);
    }

    String idle(long millis) throws Exception {
        // Blocks until an empty task on the plugin's executor has run, then advances the main
        // looper by millis so that delayed posts due in that window fire.
        media.executor.submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return String.join("|", out);
    }

    String permit(String permission, int grant) throws Exception {
        // grant 0 is PERMISSION_GRANTED, so the permission is also granted on the shadow before
        // the result arrives; -1 leaves it denied.
        if (grant == 0) grant(permission);
        out.clear();
        activity.onRequestPermissionsResult(8102, new String[]{permission}, new int[]{grant});
        return idle(0);
    }

    void grant(String permission) {
        shadowOf(activity.getApplication()).grantPermissions(permission);
    }

    String answer(int request, int code, Uri data) throws Exception {
        out.clear();
        // A null Uri sends a null Intent, as a cancelled picker does.
        activity.onActivityResult(request, code, data == null ? null : new Intent().setData(data));
        return idle(0);
    }

    @Test
    public void voiceRecordsOnlyRealClips() throws Exception {
        // Without RECORD_AUDIO the call only requests the permission and answers nothing yet.
        assertEquals("", call("startVoice"));
        assertEquals(8102, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting starts the recording and answers the pending call with true.
        assertEquals("event voiceFinished|success true", permit(RECORD_AUDIO, 0));
        File clip = media.recordingFile;
        assertEquals("success null", call("stopVoice"));
        assertFalse(clip.exists());
        call("startVoice");
        clip = media.recordingFile;
        // Robolectric's recorder writes nothing: the test plays the microphone.
        Files.write(clip.toPath(), new byte[4000]);
        // Sleeps 600 ms so that the reported durationMs begins with 6.
        Thread.sleep(600);
        assertTrue(call("stopVoice").startsWith("success {path=" + clip + ", durationMs=6"));
        call("startVoice");
        clip = media.recordingFile;
        // Cancel sends recordingCancelled, answers true and removes the clip.
        assertEquals("event recordingCancelled|success true", call("cancelVoice"));
        assertFalse(clip.exists());
    }

    @Test
    public void playsMediaFilesAndSignedLinksOnly() throws Exception {
        File note = new File(media.mediaDir, "a.m4a");
        note.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new MediaInfo(1000, 0));
        assertEquals("event voiceFinished|success true", call("playVoice", Map.of("path", note.getPath())));
        out.clear();
        // When the one-second clip ends, voiceFinished arrives with no further answer.
        assertEquals("event voiceFinished", idle(1000));
        String link = "https://media-storage.example/storage/v1/object/sign/chat-media/b.m4a";
        // Refused sources: a .. path leaving mediaDir, a system file, a link to another host and a
        // link with user info.
        for (String bad : new String[]{media.mediaDir + "/../media2/a.m4a", "/etc/hosts", link.replace("media-", "other-"), link.replace("//", "//u@")})
            assertEquals("error media", call("playVoice", Map.of("path", bad)));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new MediaInfo(1000, -1));
        // This call answers nothing yet, and the error listener below delivers its answer.
        assertEquals("event voiceFinished", call("playVoice", Map.of("path", link)));
        out.clear();
        shadowOf(media.player).invokeErrorListener(1, -1004);
        // The pending call is answered with playback_failed before voiceFinished.
        assertEquals("error playback_failed|event voiceFinished", idle(0));
        // An unopenable source is answered once, not again by stopPlayback.
        ShadowMediaPlayer.addException(DataSource.toDataSource(link), new java.io.IOException("unsupported"));
        assertEquals("event voiceFinished|error media", call("playVoice", Map.of("path", link)));
        assertEquals("event voiceFinished|success true", call("stopPlayback"));
    }

    @Test
    public void pickersAndCameraOneAtATime() throws Exception {
        call("pickImage");
        // pickImage opens request 8101 and waits for its result.
        assertEquals(8101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // While that picker is open, the other pickers and the camera answer busy.
        assertEquals("error busy", call("pickVideo"));
        assertEquals("error busy", call("captureImage"));
        Uri doc = Uri.parse("content://docs/1");
        shadowOf(activity.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("img".getBytes()));
        // -1 is RESULT_OK; substring(8) drops the "success " prefix, leaving the copy's path,
        // whose contents must match the registered bytes.
        assertEquals("img", Files.readString(new File(answer(8101, -1, doc).substring(8)).toPath()));
        call("pickVideo");
        // A Uri with no registered stream cannot be copied.
        assertEquals("error media", answer(8103, -1, Uri.parse("content://docs/none")));
        call("pickVideo");
        assertEquals("success null", answer(8103, 0, null));
        call("captureImage");
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra("output");
        // The camera's output extra is a content Uri of this authority, not a file path.
        assertEquals("com.mimezo.business.camera-files", output.getAuthority());
        File shot = media.outputFile;
        Files.write(shot.toPath(), "jpeg".getBytes());
        assertEquals("jpeg", Files.readString(new File(answer(8104, -1, null).substring(8)).toPath()));
        // The shot is copied out and its temporary file deleted.
        assertFalse(shot.exists());
        call("captureImage");
        // RESULT_OK with nothing written to the output file answers error media.
        assertEquals("error media", answer(8104, -1, null));
        call("captureImage");
        shot = media.outputFile;
        assertEquals("success null", answer(8104, 0, null));
        // A cancelled capture also deletes its file.
        assertFalse(shot.exists());
    }

    @Test
    public void dialMapsAndLinksAreChecked() throws Exception {
        // Spaces, brackets and dashes are dropped, and the leading + stays.
        assertEquals("success true", call("dial", Map.of("number", " +1 (555) 123-4567 ")));
        assertEquals("+15551234567", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
        // Bounds are inclusive, so -90 and 180 pass.
        assertEquals("success true", call("openLocation", Map.of("latitude", -90, "longitude", 180.0)));
        assertEquals("success true", call("openExternal", Map.of("url", "https://example.org/x")));
        // Refused: a + after digits, latitude 90.5, NaN, plain http and https with user info;
        // longitude 0 rides along so that only the named value is wrong.
        for (Object[] bad : new Object[][]{{"dial", "number", "12+34567"}, {"openLocation", "latitude", 90.5}, {"openLocation", "latitude", Double.NaN},
                {"openExternal", "url", "http://example.org"}, {"openExternal", "url", "https://u@example.org"}})
            assertEquals("error media", call((String) bad[0], Map.of((String) bad[1], bad[2], "longitude", 0)));
    }

    @Test
    public void locationFirstFixOrTimeout() throws Exception {
        call("location");
        assertEquals("error denied", permit(ACCESS_FINE_LOCATION, -1));
        grant(ACCESS_COARSE_LOCATION);
        // Coarse location alone gets its own error code.
        assertEquals("error precise_location_required", call("location"));
        grant(ACCESS_FINE_LOCATION);
        assertEquals("", call("location"));
        // A second request while one is waiting for a fix answers busy.
        assertEquals("error busy", call("location"));
        Location fix = new Location("gps");
        fix.setLatitude(24.5);
        fix.setAccuracy(7);
        fix.setTime(1234);
        out.clear();
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        // The first fix answers with latitude, longitude, accuracy and time.
        assertEquals("success {latitude=24.5, longitude=0.0, accuracy=7.0, time=1234}", idle(0));
        // Without a fix, nothing arrives within 19 999 ms of looper time...
        assertEquals("", call("location") + idle(19_999));
        // ...and at 20 000 ms the request ends with location_unavailable.
        assertEquals("error location_unavailable", idle(1));
    }

    @Test
    public void stopAndDestroyTearDown() throws Exception {
        grant(RECORD_AUDIO);
        call("startVoice");
        call("pickImage");
        call("location");
        out.clear();
        controller.pause().stop();
        // Stopping cancels the recording and sends voiceFinished, while the picker and location
        // calls stay pending.
        assertEquals("event recordingCancelled|event voiceFinished", idle(0));
        out.clear();
        controller.destroy();
        // Destroy answers the two still-pending calls with closed.
        assertEquals(List.of("error closed", "error closed"), out.subList(0, 2));
    }
}
