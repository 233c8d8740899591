// Stand-in for Firebase's RemoteMessage: the message's extras and its data map, made once.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    /**
     * Never filled here; Firebase's getData builds it from the extras.
     */
    public Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        this.bundle = extras;
    }
}
