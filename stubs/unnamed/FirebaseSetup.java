// Stand-in for FirebaseApp: the default app of this process, made from the application context.
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseSetup {
    private static FirebaseSetup defaultApp;
    public final Context context;
    /** The app's FirebaseMessaging, made by FirebaseMessaging.getInstance. */
    public FirebaseMessaging messaging;

    private FirebaseSetup(Context context) {
        this.context = context;
    }

    /** Initialises the default app (once per application) and returns it. */
    public static synchronized FirebaseSetup initialize(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the default here; FirebaseApp keeps and returns
        // the first default app.
        if (defaultApp == null || defaultApp.context != application) defaultApp = new FirebaseSetup(application);
        return defaultApp;
    }

    public static synchronized FirebaseSetup defaultApp() {
        if (defaultApp == null) throw new IllegalStateException("No app set up");
        return defaultApp;
    }
}
