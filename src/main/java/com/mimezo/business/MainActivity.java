/*
 * Hosts the Flutter activity and creates one plugin object per named channel in onCreate, keeping
 * those needed later in fields. Its lifecycle callbacks set the static
 * PushNotificationManager.registered flag that DizMessagingService reads to decide whether to post
 * a notification. Permission and activity results are routed by request code to the push manager
 * or the media plugin, which hold the pending method results. onDestroy answers any results still
 * waiting, detaches channel handlers, shuts down executors and clears the fields.
 */
package com.mimezo.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.concurrent.Executor;

import unnamed.ApkSharePlugin;
import unnamed.AppUpdatePlugin;
import unnamed.BackgroundJob;
import unnamed.BackgroundWorker;
import unnamed.CacheContext;
import unnamed.EventSink;
import unnamed.MediaLocationPlugin;
import unnamed.MediaPickTask;
import unnamed.MediaSession;
import unnamed.MethodChannelHandler;
import unnamed.MethodResult;
import unnamed.NetworkMonitor;
import unnamed.Playback;
import unnamed.PushNotificationManager;
import unnamed.SyncWorker;
import unnamed.FlutterActivity;

public final class MainActivity extends FlutterActivity {
    public static final int DEFAULT_STATE = 0;
    public PushNotificationManager pushManager;
    public MediaLocationPlugin mediaPlugin;
    public CacheContext cacheContext;
    public MediaSession mediaSession;
    public BackgroundWorker backgroundWorker;
    public NetworkMonitor networkMonitor;
    public SyncWorker syncWorker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each plugin gets its own channel; the fields set here are the ones onStop and onDestroy
        // tear down.
        pushManager = new PushNotificationManager(this, new EventSink(this, "push"));
        mediaPlugin = new MediaLocationPlugin(this, new EventSink(this, "media"));
        cacheContext = new CacheContext(this, new EventSink(this, "cache"));
        mediaSession = new MediaSession(this, new EventSink(this, "audio"));
        backgroundWorker = new BackgroundWorker(this, new EventSink(this, "background"));
        networkMonitor = new NetworkMonitor(this, new EventSink(this, "network"));
        syncWorker = new SyncWorker(this, new EventSink(this, "sync"));
        // Only the handlers are registered for the update, share and paths channels, so these
        // objects are not kept in fields or torn down in onDestroy.
        new EventSink(this, "update").setHandler(new MethodChannelHandler(1, new AppUpdatePlugin(this)));
        new EventSink(this, "share").setHandler(new MethodChannelHandler(0, new ApkSharePlugin(this)));
        new EventSink(this, "paths").setHandler(new MethodChannelHandler(22, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // While this is true, incoming pushes go to PushTask(2) instead of becoming system
        // notifications.
        PushNotificationManager.registered = true;
    }

    @Override
    public final void onStop() {
        // This is cleared before super.onStop so that pushes arriving from now on are posted as
        // notifications again.
        PushNotificationManager.registered = false;
        MediaLocationPlugin voice = this.mediaPlugin;
        if (voice != null) {
            voice.cancelRecording();
            voice.stopPlayback();
            // A location request still in progress is finished with null.
            if (voice.pendingLocationCallback != null) voice.finishLocationRequest(null);
        }
        MediaSession session = this.mediaSession;
        if (session != null) {
            Playback audio = session.playback;
            if (audio != null) {
                audio.stop();
                // The playback is stopped first, then its state is updated.
                audio.setState(1, false);
            }
        }
        super.onStop();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, such as a notification tap
        // with the push extras, instead of the launch intent.
        setIntent(intent);
        PushNotificationManager p = this.pushManager;
        if (p != null) p.handleIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final PushNotificationManager push = this.pushManager;
        // Request code 9021 retries the token request with the saved callback. The callback is
        // cleared before the retry so it is answered only once. This branch does not return, so
        // the media check below still runs.
        if (push != null && requestCode == 9021) {
            MethodResult pending = push.callback;
            if (pending != null) {
                push.callback = null;
                push.requestPushToken(pending);
            }
        }
        final MediaLocationPlugin media = this.mediaPlugin;
        if (media == null) return;
        Context context = media.activity;
        if (requestCode != 8102) return;
        MethodResult result = media.pendingPermissionResult;
        String action = media.pendingPermissionAction;
        // The pending fields are cleared before answering, so a duplicate result cannot answer the
        // same call twice.
        if (result == null || action == null) return;
        media.pendingPermissionResult = null;
        media.pendingPermissionAction = null;
        // "voice" needs RECORD_AUDIO. Any other action accepts either coarse or fine location.
        boolean allowed = action.equals("voice") ? context.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED : context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        if (!allowed) {
            result.error("denied", "Permission was not granted", null);
            return;
        }
        try {
            if (action.equals("voice")) media.startRecording(result);
            else media.requestLocation(result);
        } catch (Exception error) {
            // A failure to start is reported to the caller as a "media" error instead of escaping
            // the callback.
            result.error("media", error.getMessage(), null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final MediaLocationPlugin media = this.mediaPlugin;
        if (media == null) return;
        final Executor executor = media.executor;
        // Request code 8104 finishes a request that wrote to outputFile through fileUri. Its
        // pending result and file are taken and cleared first.
        if (requestCode == 8104) {
            final MethodResult pendingLocation = media.pendingLocationResult;
            final File output = media.outputFile;
            if (pendingLocation == null) return;
            media.pendingLocationResult = null;
            media.outputFile = null;
            // The read and write grant is revoked whatever the result code.
            if (media.fileUri != null) media.activity.revokeUriPermission(media.fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            media.fileUri = null;
            // On cancel, any partial output file is deleted and the caller gets null, not an error.
            if (resultCode != Activity.RESULT_OK || output == null) {
                if (output != null) output.delete();
                pendingLocation.success(null);
                return;
            }
            // A successful result is processed on the media executor with the output file.
            executor.execute(new BackgroundJob(output, media, pendingLocation, 4));
        } else if (requestCode == 8101 || requestCode == 8103) {
            // Request codes 8101 and 8103 use the same pending result field as 8104. The code is
            // passed on to MediaPickTask.
            final MethodResult pendingVoice = media.pendingLocationResult;
            if (pendingVoice == null) return;
            media.pendingLocationResult = null;
            final Uri uri = data != null ? data.getData() : null;
            // A cancelled pick, or a result with no Uri, answers null instead of an error.
            if (resultCode != Activity.RESULT_OK || uri == null) {
                pendingVoice.success(null);
                return;
            }
            executor.execute(new MediaPickTask(requestCode, media, uri, pendingVoice));
        }
    }

    @Override
    public final void onDestroy() {
        SyncWorker sync = this.syncWorker;
        if (sync != null) {
            // Each worker is marked closed before its handler is detached and its executor shut
            // down.
            sync.closed = true;
            sync.channel.setHandler(null);
            sync.executor.shutdown();
        }
        this.syncWorker = null;
        NetworkMonitor network = this.networkMonitor;
        if (network != null) {
            network.closed = true;
            try {
                // unregisterNetworkCallback throws if the callback is not registered, and that
                // failure is ignored here.
                network.connectivityManager.unregisterNetworkCallback(network.networkCallback);
            } catch (Exception ignored) {
            }
        }
        this.networkMonitor = null;
        BackgroundWorker watcher = this.backgroundWorker;
        if (watcher != null) {
            watcher.closed = true;
            watcher.channel.setHandler(null);
            watcher.executor.shutdown();
        }
        this.backgroundWorker = null;
        PushNotificationManager p = this.pushManager;
        if (p != null) {
            // The static instance is cleared only if it is this activity's manager, so a newer
            // manager stays in place.
            if (PushNotificationManager.instance == p) PushNotificationManager.instance = null;
            MethodResult pending = p.callback;
            // A token request still waiting is answered with null so the caller does not hang.
            if (pending != null) pending.success(null);
            p.callback = null;
            p.lifecycle.setHandler(null);
        }
        this.pushManager = null;
        MediaLocationPlugin m = this.mediaPlugin;
        if (m != null) {
            MethodResult pending = m.pendingLocationResult;
            // A pending media result gets a "closed" error, and any output file and Uri grant are
            // released as in onActivityResult.
            if (pending != null) pending.error("closed", "Media picker closed", null);
            m.pendingLocationResult = null;
            // A voice or location request still waiting on the permission prompt is answered too.
            if (m.pendingPermissionResult != null) m.pendingPermissionResult.error("closed", "Permission request closed", null);
            m.pendingPermissionResult = null;
            File output = m.outputFile;
            if (output != null) output.delete();
            m.outputFile = null;
            if (m.fileUri != null) m.activity.revokeUriPermission(m.fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            m.fileUri = null;
            m.cancelRecording();
            m.stopPlayback();
            if (m.pendingLocationCallback != null) m.finishLocationRequest(null);
            m.eventSink.setHandler(null);
            m.executor.shutdown();
            // Removing every queued callback keeps posted media tasks from running after the
            // activity is destroyed.
            m.mainHandler.removeCallbacksAndMessages(null);
        }
        CacheContext cache = this.cacheContext;
        if (cache != null) {
            cache.closed = true;
            cache.channel.setHandler(null);
            cache.executor.shutdown();
        }
        MediaSession session = this.mediaSession;
        if (session != null) {
            // The media session is released before its channel handler is detached.
            session.release();
            session.channel.setHandler(null);
        }
        super.onDestroy();
    }
}
