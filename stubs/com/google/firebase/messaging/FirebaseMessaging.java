// Stand-in for Firebase's FirebaseMessaging: the token is made on this machine (random), kept in a
// preferences file until deleted, and a new one is handed to the app's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.FirebaseSetup;
import unnamed.NamedThreadFactory;

public final class FirebaseMessaging {
    public final Context context;
    /** The executor token jobs run on. */
    public final Executor initExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("messaging-init"));
    public final Metadata metadata;
    private final SharedPreferences store;

    private FirebaseMessaging(Context context) {
        this.context = context;
        this.metadata = new Metadata(context);
        this.store = context.getSharedPreferences("messaging_token", Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance(FirebaseSetup app) {
        synchronized (app) {
            if (app.messaging == null) app.messaging = new FirebaseMessaging(app.context);
            return app.messaging;
        }
    }

    /** Sets auto-init. */
    public void setAutoInitEnabled(boolean enabled) {
        // Only stores the flag; unlike Firebase, enabling it fetches no token.
        store.edit().putBoolean("auto_init", enabled).apply();
    }

    /** The current token, or null. */
    public String currentToken() {
        return store.getString("token", null);
    }

    /** The current token, made (and handed to the messaging service) when there is none. */
    public synchronized String blockingGetToken() {
        String token = currentToken();
        if (token != null) return token;
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        // The token is 32 random bytes made here and never registered with Firebase's servers, so
        // nothing can be sent to it.
        String made = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        store.edit().putString("token", made).commit();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", made);
        new Handler(Looper.getMainLooper()).post(() -> FirebaseMessagingService.dispatch(context, intent));
        return made;
    }

    public synchronized void deleteToken() {
        // Only the local copy goes; Firebase also unregisters the token with its servers.
        store.edit().remove("token").commit();
    }

    /** Reads the manifest switch of the installation-id token API. */
    public static final class Metadata {
        private final Context context;

        Metadata(Context context) {
            this.context = context;
        }

        /** Whether the manifest disables the token API (meta-data firebase_messaging_installation_id_enabled true). */
        public boolean isInstallationIdEnabled() {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return info.metaData != null && info.metaData.getBoolean("firebase_messaging_installation_id_enabled", false);
            } catch (PackageManager.NameNotFoundException error) {
                return false;
            }
        }
    }
}
