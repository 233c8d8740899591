// Stand-in for the MapLibre Android SDK's map: its work waiting for a full frame and its view's
// frame listeners.
package org.maplibre.android.maps;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MapStateListener;

public final class MapLibreMap {
    public final PendingWork pendingWork = new PendingWork();
    public final MapView mapView = new MapView();

    /** Work waiting for the map's next full frame; runAll runs it once. */
    public static final class PendingWork {
        public final ArrayList<Runnable> pending = new ArrayList<>();

        public void post(Runnable task) {
            this.pending.add(task);
        }

        public void runAll() {
            ArrayList<Runnable> tasks = new ArrayList<>(this.pending);
            this.pending.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    public static final class MapView {
        public final MapChangeReceiver mapChangeReceiver = new MapChangeReceiver();
    }

    public static final class MapChangeReceiver {
        public final CopyOnWriteArrayList<MapStateListener> onDidFinishRenderingFrameList = new CopyOnWriteArrayList<>();

        /** The renderer finished a frame (fully: nothing left to draw). */
        public void onDidFinishRenderingFrame(boolean fully) {
            for (MapStateListener listener : this.onDidFinishRenderingFrameList) {
                listener.onStateChanged(fully);
            }
        }
    }
}
