// Stand-in for the location plugin's LocationMapper: turns a Location into the map sent to Dart.
package unnamed;

import android.location.Location;

public final class LocationMaps {
    public static ResultData toMap(Location location) {
        ResultData map = new ResultData();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        map.put("timestamp", location.getTime());
        map.put("accuracy", location.hasAccuracy() ? (double) location.getAccuracy() : 0.0);
        map.put("altitude", location.hasAltitude() ? location.getAltitude() : 0.0);
        map.put("heading", location.hasBearing() ? (double) location.getBearing() : 0.0);
        map.put("speed", location.hasSpeed() ? (double) location.getSpeed() : 0.0);
        return map;
    }
}
