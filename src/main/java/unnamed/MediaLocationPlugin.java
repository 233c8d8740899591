/*
 * Serves channel calls for voice recording, ending playback and one-shot location lookups.
 * Recording goes through requestPermissionAndStart, which asks for RECORD_AUDIO when needed, then
 * startRecording, and ends in stopRecording or cancelRecording, each of which clears the recorder
 * state. A location lookup registers one listener on every enabled provider and schedules a
 * 20-second timeout; finishLocationRequest then removes the listener and answers the stored result
 * at most once. While a stored pending result is set, a new request of the same kind is refused
 * with "busy".
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mimezo.business.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaLocationPlugin {
    public final Activity activity;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Main-thread handler on which the location timeout is posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final File mediaDir;
    public final EventSink eventSink;

    /**
     * Non-null only while a recording is running; startRecording uses it to refuse a second start.
     */
    public MediaRecorder recorder;
    public MediaPlayer player;

    public File recordingFile;
    /**
     * Wall-clock start time in milliseconds, used by stopRecording to work out the duration.
     */
    public long recordingStartTime;

    /**
     * While set, further permission requests are answered "busy"; it is paired with the action
     * that will run once permission is granted.
     */
    public MethodResult pendingPermissionResult;
    public String pendingPermissionAction;
    public MethodResult pendingLocationResult;
    public File outputFile;
    public MethodResult pendingPlaybackResult;
    public Uri fileUri;
    /**
     * Result of the running location lookup; finishLocationRequest clears it before answering so
     * the answer is sent only once.
     */
    public MethodResult pendingLocationCallback;
    public CurrentLocationListener locationListener;

    public MediaLocationPlugin(final MainActivity activity, final EventSink eventSink) {
        this.eventSink = eventSink;
        this.activity = activity;
        this.mediaDir = new File(activity.getFilesDir(), "media");
        // mkdirs just returns false when the directory already exists, so repeated construction is
        // harmless.
        this.mediaDir.mkdirs();

        // Installs a MethodChannelHandler bound to this plugin as the sink's handler.
        eventSink.setHandler(new MethodChannelHandler(21, this));
    }

    public void startRecording(final MethodResult _result) throws IOException {
        if (recorder != null) {
            Logger.checkFailed("Recording already started");
            return;
        }
        // Recording first ends any playback, which also fails a pending playback result and sends
        // voiceFinished.
        stopPlayback();
        // nanoTime in the name gives each recording its own file.
        final var file = new File(mediaDir, "voice-" + System.nanoTime() + ".m4a");
        final var createdRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare before start.
            createdRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            createdRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            createdRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            createdRecorder.setAudioSamplingRate(44100);
            createdRecorder.setAudioEncodingBitRate(96000);
            createdRecorder.setOutputFile(file.getAbsolutePath());
            // The recorder stops by itself after 122,000 ms, which is 122 seconds.
            createdRecorder.setMaxDuration(122_000);
            createdRecorder.prepare();
            createdRecorder.start();
            // State is stored only after start succeeds, so a failed setup leaves the plugin idle.
            recordingFile = file;
            this.recorder = createdRecorder;
            recordingStartTime = System.currentTimeMillis();
            _result.success(true);
        } catch (Exception exception) {
            // On failure the native recorder is released and the partial file deleted before the
            // exception is rethrown.
            createdRecorder.release();
            file.delete();
            throw exception;
        }
    }

    /**
     * Returns path and durationMs, or null when nothing is recording or the clip is unusable; for
     * example, a stop 300 ms after the start is under 500 ms, so the file is deleted and null is
     * returned.
     */
    public Map stopRecording() {
        final var r = this.recorder;
        if (r == null) {
            return null;
        }
        // Fields are cleared before stop so that even a throwing stop leaves the plugin ready to
        // record again.
        this.recorder = null;
        final var file = recordingFile;
        recordingFile = null;
        try {
            r.stop();
            final var durationMs = System.currentTimeMillis() - recordingStartTime;
            if (durationMs < 500 || file == null || file.length() == 0L) {
                if (file != null) {
                    file.delete();
                }
                return null;
            }
            return MapHelpers.mapOf(new KeyValue[]{
                    new KeyValue("path", file.getAbsolutePath()),
                    new KeyValue("durationMs", durationMs)
            });
        } catch (Exception exception) {
            if (file != null) {
                file.delete();
            }
            throw exception;
        } finally {
            // release runs on the success, discard and exception paths alike.
            r.release();
        }
    }

    /**
     * Errors from stop are swallowed, the recorder is always released and the file is deleted;
     * recordingCancelled is sent even when nothing was recording.
     */
    public void cancelRecording() {
        final var r = recorder;
        recorder = null;
        try {
            if (r != null) {
                r.stop();
            }
        } catch (Exception _ignored) {
        } finally {
            if (r != null) {
                r.release();
            }
        }
        if (recordingFile != null) {
            recordingFile.delete();
        }
        recordingFile = null;
        eventSink.send("recordingCancelled", null, null);
    }

    public void stopPlayback() {
        // A caller still waiting on playback gets an error before its result is dropped, so its
        // call is always answered.
        if (pendingPlaybackResult != null) {
            pendingPlaybackResult.error("playback_stopped", "Playback stopped before it was ready", null);
        }
        pendingPlaybackResult = null;

        if (player != null) {
            player.release();
        }
        player = null;
        // voiceFinished is sent whether or not a player existed.
        eventSink.send("voiceFinished", null, null);
    }

    /**
     * Canonicalising resolves ".." and links before the prefix test. For example, with media at
     * /a/media, the path /a/media/../x becomes /a/x and is rejected.
     */
    public File resolveMediaFile(final String pathString) throws IOException {
        final var possibleFile = new File(pathString).getCanonicalFile();
        // The trailing separator stops a sibling folder such as /a/media2 from passing the prefix
        // test.
        final var root = mediaDir.getCanonicalPath() + File.separator;
        if (!possibleFile.getPath().startsWith(root) || !possibleFile.isFile()) {
            Logger.requireFailed("Failed requirement.");
            return null;
        }
        return possibleFile;
    }

    public void requestPermissionAndStart(final String action, final MethodResult _result) throws IOException {
        if (pendingPermissionResult != null) {
            _result.error("busy", "Finish the current permission request", null);
            return;
        }
        // "voice" needs RECORD_AUDIO; any other action counts as location, where either coarse or
        // fine permission passes this check.
        final boolean isVoiceAction = action.equals("voice");
        final var permissionGranted = isVoiceAction
                ? activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                : activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) {
            // With only coarse permission granted, requestLocation still answers
            // precise_location_required.
            if (action.equals("voice")) startRecording(_result);
            else requestLocation(_result);
            return;
        }
        pendingPermissionResult = _result;
        pendingPermissionAction = action;
        activity.requestPermissions(
                action.equals("voice")
                        ? new String[]{ Manifest.permission.RECORD_AUDIO }
                        : new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
                8102
        );
    }

    public LocationManager getLocationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A null value is reported to the waiting caller as location_unavailable. The listener and
     * callback are taken and cleared first, so a later call, such as a timeout after success,
     * finds nothing and sends nothing.
     */
    public void finishLocationRequest(final Map value) {
        final var listener = locationListener;
        if (listener != null) {
            getLocationManager().removeUpdates(listener);
        }
        locationListener = null;
        final var callback = pendingLocationCallback;
        pendingLocationCallback = null;
        if (value == null) {
            if (callback != null) {
                callback.error(
                        "location_unavailable",
                        "Could not obtain a current location",
                        null
                );
            }
        } else if (callback != null) callback.success(value);
    }

    public void requestLocation(final MethodResult _result) {
        if (pendingLocationCallback != null) {
            _result.error("busy", "A location request is running", null);
            return;
        }
        // Only fine location is accepted here, even though the permission step allows coarse
        // alone.
        if (
                activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            _result.error("precise_location_required", "Enable precise location for this app", null);
            return;
        }
        final Iterable candidates = ArrayUtils.listOf(new String[]{ LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER });
        final var providers = new ArrayList<String>();
        for (final Object candidate : candidates) {
            // Each candidate is kept only if its provider is enabled right now; the GPS provider
            // is checked before the network provider.
            if (getLocationManager().isProviderEnabled((String) candidate)) {
                providers.add((String) candidate);
            }
        }
        if (providers.isEmpty()) {
            _result.error("location_off", "Enable device location and try again", null);
            return;
        }
        // The callback is stored before the updates are registered so that finishLocationRequest,
        // in the catch block, can answer _result.
        pendingLocationCallback = _result;
        final var callback = new CurrentLocationListener(this, providers);
        locationListener = callback;
        try {
            for (final var provider : providers) {
                // Updates at most once per 1000 ms with no minimum distance, delivered on the main
                // looper.
                getLocationManager().requestLocationUpdates(provider, 1000L, 0f, callback, Looper.getMainLooper());
            }
        } catch (Exception exception) {
            // If any registration throws, the listener is removed and the caller gets
            // location_unavailable.
            finishLocationRequest(null);
            return;
        }
        final var timeout = new TaskRunnable(19, this, callback);
        mainHandler.postDelayed(timeout, 20_000L);
    }
}
