/*
 * Frame listener that, once it is told the state is done, runs the map's pending work and then
 * removes itself from the finished-rendering list.
 */
package unnamed;

import org.maplibre.android.maps.MapLibreMap;

public final class MapFrameListener implements MapStateListener {
    public final MapLibreMap map;

    public MapFrameListener(MapLibreMap map) {
        this.map = map;
    }

    @Override
    public final void onStateChanged(boolean done) {
        if (done) {
            MapLibreMap map = this.map;
            map.pendingWork.runAll();
            map.mapView.mapChangeReceiver.onDidFinishRenderingFrameList.remove(this);
        }
    }
}
