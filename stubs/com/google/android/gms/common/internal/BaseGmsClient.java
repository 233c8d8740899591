// Stand-in for Play services' BaseGmsClient: the handler, locks, state and broker its service
// connection uses.
package com.google.android.gms.common.internal;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ServiceBrokerProxy;

/**
 * Only shared fields, with no connection logic, unlike Play services' class, which binds and
 * connects itself.
 */
public class BaseGmsClient {
    /** Guards the connection state. */
    public final Object lock = new Object();
    /** Guards the service broker. */
    public final Object serviceBrokerLock = new Object();
    /** Receives the connection messages. */
    public final Handler handler;
    /** Counts disconnects; a message carries it to tell the current connection attempt. */
    public final AtomicInteger disconnectCount = new AtomicInteger();
    /** Connection state; 3 is connecting within the same process. */
    public int connectState = 1;
    /** Set when a local connection got no binder. */
    public boolean localConnectionFailed;
    public ServiceBrokerProxy serviceBroker;

    public BaseGmsClient(Handler handler) {
        this.handler = handler;
    }
}
