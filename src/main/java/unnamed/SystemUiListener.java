/*
 * Forwards system UI visibility changes to a controller by posting a runnable onto the view's
 * queue instead of acting inside the callback.
 */
package unnamed;

import android.view.View;

public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final UiVisibilityController handler;
    public final View view;

    public SystemUiListener(UiVisibilityController uiVisibilityController, View view) {
        this.handler = uiVisibilityController;
        this.view = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // The runnable carries the new visibility flags, the value 3 and this listener.
        VisibilityRunnable runnable = new VisibilityRunnable(visibility, 3, this);
        this.view.post(runnable);
    }
}
