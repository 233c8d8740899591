/*
 * Registers a default-network callback at construction and turns its onAvailable and onLost calls
 * into connectivity events on the channel. The callbacks arrive off the main thread, so each
 * report is posted to the main looper before it touches the channel.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.mimezo.business.MainActivity;

/**
 * Tells the app on its channel, as `connectivity` true or false, when the default network comes or
 * goes. The callback stays registered until the activity is destroyed.
 */
public final class NetworkMonitor {
    public final EventSink channel;
    public final ConnectivityManager connectivityManager;
    public final ConnectivityManager.NetworkCallback networkCallback;
    public volatile boolean closed;

    public NetworkMonitor(MainActivity activity, EventSink channel) {
        this.channel = channel;
        this.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Handler main = new Handler(Looper.getMainLooper());
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                main.post(() -> report(true));
            }

            @Override
            public void onLost(Network network) {
                main.post(() -> report(false));
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    /**
     * Runs on the main thread; checking closed here, after the post, also drops an event that was
     * queued just before the monitor closed.
     */
    private void report(boolean connected) {
        if (!closed) channel.send("connectivity", connected, null);
    }
}
