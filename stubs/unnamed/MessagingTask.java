// Stand-in for Firebase Messaging's token jobs: kind 0 gets (or makes) the token, kind 1 deletes it;
// either completes the TaskSource.
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingTask implements Runnable {
    public final FirebaseMessaging messaging;
    public final TaskSource source;
    public final int kind;

    public MessagingTask(FirebaseMessaging messaging, TaskSource source, int kind) {
        this.messaging = messaging;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                source.setResult(messaging.blockingGetToken());
            } else {
                messaging.deleteToken();
                source.setResult(null);
            }
        } catch (Exception error) {
            source.setException(error);
        }
    }
}
