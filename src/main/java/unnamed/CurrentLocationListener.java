/*
 * One listener is registered for all providers of a single location request, and
 * MediaLocationPlugin.locationListener marks which listener is current. The first fix that arrives
 * while this listener is still current is passed to finishLocationRequest as a map of latitude,
 * longitude, accuracy and time. A request whose providers have all been turned off finishes with
 * null.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

import java.util.List;

/**
 * Listens on every enabled provider of one location request; the first fix ends the request.
 */
public final class CurrentLocationListener implements LocationListener {
    public final MediaLocationPlugin plugin;
    public final List<String> providers;

    public CurrentLocationListener(final MediaLocationPlugin plugin, final List<String> providers) {
        this.plugin = plugin;
        this.providers = providers;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // A listener that is no longer the current one (timed out, finished) answers nothing.
        if (plugin.locationListener != this) {
            return;
        }
        // Accuracy is widened from float to double so every number in the map is a double except
        // time, the fix's epoch milliseconds.
        plugin.finishLocationRequest(MapHelpers.mapOf(new KeyValue[]{
                new KeyValue("latitude", location.getLatitude()),
                new KeyValue("longitude", location.getLongitude()),
                new KeyValue("accuracy", (double) location.getAccuracy()),
                new KeyValue("time", location.getTime())
        }));
    }

    @Override
    public void onProviderDisabled(final String provider) {
        // Once every provider of this request is off no fix can come, so the request ends now.
        for (final String candidate : providers) {
            // A provider still on may yet deliver a fix, so one enabled provider is enough to keep
            // the request alive.
            if (plugin.getLocationManager().isProviderEnabled(candidate)) {
                return;
            }
        }
        if (plugin.locationListener == this) {
            plugin.finishLocationRequest(null);
        }
    }
}
