package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Forwards bind outcomes for one connection id to the client's handler as messages.
 */
public final class GmsServiceConnection implements ServiceConnection {
    public final int connectionId;
    public final com.google.android.gms.common.internal.a client;

    public GmsServiceConnection(com.google.android.gms.common.internal.a gmsClient, int connectionId, boolean flag) {
        this.client = gmsClient;
        this.connectionId = connectionId;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        com.google.android.gms.common.internal.a gmsClient = this.client;
        int state = 16;
        // A null binder counts as a failed bind. It posts message 5 when m is 3 (also setting u),
        // otherwise 4, both with 16.
        if (binder == null) {
            gmsClient.getClass();
            synchronized (gmsClient.f) {
                // m is read while holding the monitor of f.
                state = gmsClient.m;
            }
            int what = 5;
            if (state != 3) {
                what = 4;
            } else {
                gmsClient.u = true;
            }
            Handler handler = gmsClient.e;
            // The first argument comes from w, not from this connection's id.
            handler.sendMessage(handler.obtainMessage(what, gmsClient.w.get(), 16));
            return;
        }
        synchronized (gmsClient.g) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A same-process ServiceBrokerProxy is reused; any other binder gets wrapped.
            ServiceBrokerProxy broker = (localInterface == null || !(localInterface instanceof ServiceBrokerProxy)) ? new ServiceBrokerProxy(binder) : (ServiceBrokerProxy) localInterface;
            // h is written only under the monitor of g, matching the disconnect path.
            gmsClient.h = broker;
        }
        int id = this.connectionId;
        ConnectionResultTask task = new ConnectionResultTask(gmsClient, 0, null, id);
        Handler handler2 = gmsClient.e;
        // On success, message 7 carries this id and a task built with 0 and the id.
        handler2.sendMessage(handler2.obtainMessage(7, id, -1, task));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        com.google.android.gms.common.internal.a gmsClient = this.client;
        synchronized (gmsClient.g) {
            // h is cleared under g before message 6 for this id is posted.
            gmsClient.h = null;
        }
        com.google.android.gms.common.internal.a gmsClient2 = this.client;
        int id = this.connectionId;
        Handler handler = gmsClient2.e;
        handler.sendMessage(handler.obtainMessage(6, id, 1));
    }
}
