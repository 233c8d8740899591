// Stand-in for androidx.core's RemoteInput (NotificationCompat): builds the real android.app.RemoteInput.
package unnamed;

import android.app.RemoteInput;
import android.os.Build;
import android.os.Bundle;

import java.util.Set;

public final class RemoteInputSpec {
    /** The key the typed or chosen reply is stored under in the reply intent's results. */
    public static final String RESULT_KEY = "diz_reply_text";
    public final CharSequence[] choices;
    public final Bundle extras;
    public final Set<String> allowedDataTypes;

    public RemoteInputSpec(CharSequence[] choices, Bundle extras, Set allowedDataTypes) {
        this.choices = choices;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    public RemoteInput build() {
        // Label and free-form input flag are never set here, though androidx's RemoteInput.Builder
        // lets callers set both.
        RemoteInput.Builder builder = new RemoteInput.Builder(RESULT_KEY).setChoices(choices).addExtras(extras);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) for (String type : allowedDataTypes) builder.setAllowDataType(type, true);
        return builder.build();
    }
}
