// Stand-in for the MapLibre Android SDK's tile-pyramid region definition: style, bounds and zoom range.
package org.maplibre.android.offline;

import org.maplibre.geojson.BoundingBox;

/**
 * MapLibre's tile-pyramid definition also carries a pixel ratio, missing here.
 */
public final class OfflineRegionDefinition {
    public final String styleURL;
    public final BoundingBox bounds;
    public final double minZoom;
    public final double maxZoom;

    public OfflineRegionDefinition(String styleURL, BoundingBox bounds, double minZoom, double maxZoom) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }
}
