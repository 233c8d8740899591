// Stand-in for the MapLibre Android SDK's map (obfuscated `l`): its follow-up work (f) and its view's frame listeners (b.g.c).
package org.maplibre.android.maps;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MapStateListener;

public final class l {
    public final FollowUp f = new FollowUp();
    public final View b = new View();

    /** Work waiting for the map's next full frame; J runs it once. */
    public static final class FollowUp {
        public final ArrayList<Runnable> pending = new ArrayList<>();

        public void post(Runnable task) {
            this.pending.add(task);
        }

        public void J() {
            ArrayList<Runnable> tasks = new ArrayList<>(this.pending);
            this.pending.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    public static final class View {
        public final ChangeReceiver g = new ChangeReceiver();
    }

    public static final class ChangeReceiver {
        public final CopyOnWriteArrayList<MapStateListener> c = new CopyOnWriteArrayList<>();

        /** The renderer finished a frame (fully: nothing left to draw). */
        public void onDidFinishRenderingFrame(boolean fully) {
            for (MapStateListener listener : this.c) {
                listener.onStateChanged(fully);
            }
        }
    }
}
