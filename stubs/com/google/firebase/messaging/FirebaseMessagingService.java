// Stand-in for Firebase's FirebaseMessagingService: handles the messaging intents it is started with,
// a data message (MESSAGING_EVENT, its extras) or a new token (NEW_TOKEN, extra "token").
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;


public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /** A new token. */
    public abstract void onNewToken(String token);

    /** A message arrived. */
    public abstract void onMessageReceived(RemoteMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The handlers run on the main thread inside onStartCommand; Firebase calls them on a
            // background thread.
            if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) onNewToken(intent.getStringExtra("token"));
            else if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()))
                onMessageReceived(new RemoteMessage(intent.getExtras() == null ? new Bundle() : intent.getExtras()));
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Starts the app's messaging service (the one that filters MESSAGING_EVENT) with intent. */
    public static void dispatch(Context context, Intent intent) {
        ResolveInfo service = context.getPackageManager().resolveService(new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        if (service == null) return;
        context.startService(intent.setComponent(new ComponentName(context.getPackageName(), service.serviceInfo.name)));
    }
}
