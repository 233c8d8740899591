// Stand-in for the MapLibre Android SDK's MapView.OnDidFinishRenderingFrameListener.
package unnamed;

public interface MapStateListener {
    void onStateChanged(boolean fully);
}
