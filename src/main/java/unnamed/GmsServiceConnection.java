package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Forwards bind outcomes for one connection id to the client's handler as messages.
 */
public final class GmsServiceConnection implements ServiceConnection {
    public final int connectionId;
    public final BaseGmsClient client;

    public GmsServiceConnection(BaseGmsClient gmsClient, int connectionId, boolean flag) {
        this.client = gmsClient;
        this.connectionId = connectionId;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        BaseGmsClient gmsClient = this.client;
        int state = 16;
        // A null binder counts as a failed bind. It posts message 5 when connectState is 3 (also
        // setting localConnectionFailed), otherwise 4, both with 16.
        if (binder == null) {
            synchronized (gmsClient.lock) {
                // connectState is read while holding the lock.
                state = gmsClient.connectState;
            }
            int what = 5;
            if (state != 3) {
                what = 4;
            } else {
                gmsClient.localConnectionFailed = true;
            }
            Handler handler = gmsClient.handler;
            // The first argument comes from disconnectCount, not from this connection's id.
            handler.sendMessage(handler.obtainMessage(what, gmsClient.disconnectCount.get(), 16));
            return;
        }
        synchronized (gmsClient.serviceBrokerLock) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A same-process ServiceBrokerProxy is reused; any other binder gets wrapped.
            ServiceBrokerProxy broker = (localInterface == null || !(localInterface instanceof ServiceBrokerProxy)) ? new ServiceBrokerProxy(binder) : (ServiceBrokerProxy) localInterface;
            // serviceBroker is written only under its lock, matching the disconnect path.
            gmsClient.serviceBroker = broker;
        }
        int id = this.connectionId;
        ConnectionResultTask task = new ConnectionResultTask(gmsClient, 0, null, id);
        Handler handler = gmsClient.handler;
        // On success, message 7 carries this id and a task built with 0 and the id.
        handler.sendMessage(handler.obtainMessage(7, id, -1, task));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        BaseGmsClient gmsClient = this.client;
        synchronized (gmsClient.serviceBrokerLock) {
            // serviceBroker is cleared under its lock before message 6 for this id is posted.
            gmsClient.serviceBroker = null;
        }
        int id = this.connectionId;
        Handler handler = gmsClient.handler;
        handler.sendMessage(handler.obtainMessage(6, id, 1));
    }
}
