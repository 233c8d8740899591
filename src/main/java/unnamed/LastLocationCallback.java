/*
 * Forwards the result of a last-location request to a ResultListener and turns a Location into a
 * map on success.
 */
package unnamed;

import android.location.Location;

public final class LastLocationCallback implements SuccessCallback, ExceptionCallback {
    public final ResultListener listener;

    public LastLocationCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception exception) {
        this.listener.onError(exception);
    }

    @Override
    public void onSuccess(Object obj) {
        Location location = (Location) obj;
        if (location != null) {
            this.listener.onSuccess(LocationMaps.toMap(location));
        } else {
            // A null Location is reported through onError, so the listener never receives a null
            // map.
            this.listener.onError(new Exception("Last location unavailable"));
        }
    }
}
