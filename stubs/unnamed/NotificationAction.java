// Stand-in for androidx.core's NotificationCompat.Action: builds the real Notification.Action.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

public final class NotificationAction {
    public final Icon icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final RemoteInputSpec[] remoteInputs;
    public final boolean allowGeneratedReplies;
    public final int semanticAction;

    public NotificationAction(Icon icon, CharSequence title, PendingIntent actionIntent, Bundle extras, RemoteInputSpec[] remoteInputs, boolean allowGeneratedReplies, int semanticAction) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
        this.extras = extras;
        this.remoteInputs = remoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
    }

    public Notification.Action build() {
        Notification.Action.Builder builder = new Notification.Action.Builder(icon, title, actionIntent)
                .addExtras(extras)
                .setAllowGeneratedReplies(allowGeneratedReplies);
        if (remoteInputs != null) for (RemoteInputSpec input : remoteInputs) builder.addRemoteInput(input.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) builder.setSemanticAction(semanticAction);
        // Unlike androidx compat, this never calls setContextual on API 29+ or adds the
        // showsUserInterface extra, so those keep platform defaults.
        return builder.build();
    }
}
