// Stand-in for Play services' BaseGmsClient: the handler, locks, state and broker its service connection uses.
package com.google.android.gms.common.internal;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ServiceBrokerProxy;

public class a {
    /** Guards the connection state m. */
    public final Object f = new Object();
    /** Guards the broker h. */
    public final Object g = new Object();
    /** Receives the connection messages. */
    public final Handler e;
    /** The current connection attempt. */
    public final AtomicInteger w = new AtomicInteger();
    /** Connection state; 3 is connecting within the same process. */
    public int m = 1;
    /** Set when a local connection got no binder. */
    public boolean u;
    public ServiceBrokerProxy h;

    public a(Handler handler) {
        this.e = handler;
    }
}
