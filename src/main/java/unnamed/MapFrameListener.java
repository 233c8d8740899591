package unnamed;

public final class MapFrameListener implements MapStateListener {
    public final org.maplibre.android.maps.l map;

    public MapFrameListener(org.maplibre.android.maps.l map) {
        this.map = map;
    }

    @Override
    public final void onStateChanged(boolean done) {
        if (done) {
            org.maplibre.android.maps.l map = this.map;
            map.f.J();
            map.b.g.c.remove(this);
        }
    }
}
