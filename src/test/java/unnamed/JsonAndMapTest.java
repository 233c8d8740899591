/*
 * Tests the local Gson builder's adapter order, SingleTypeAdapterFactory matching, the
 * offline-region merge callback, and the map's render-frame listener. Adapters are fixed-string
 * ValueAdapters, so the JSON output shows which factory served a type: an exact registration wins
 * first, then hierarchy factories, then the built-in ones.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import org.junit.Test;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.offline.*;
import org.maplibre.geojson.BoundingBox;
import org.maplibre.geojson.gson.BoundingBoxTypeAdapter;

public class JsonAndMapTest {
    /**
     * Always writes the fixed string and skips any input value, so output shows which adapter
     * served.
     */
    static ValueAdapter text(String s) {
        return new ValueAdapter() {
            public void write(JsonWriter out, Object v) throws IOException { out.value(s); }
            public Object read(JsonReader in) throws IOException { in.skipValue(); return s; }
            public String toString() { return s; }
        };
    }

    @Test
    public void gsonTriesNewestExactThenHierarchyThenServed() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerBoundingBoxAdapter(new BoundingBoxTypeAdapter());
        builder.hierarchyFactories.add(new AdapterFactory(Number.class, text("number"), 1));
        builder.registerTypeAdapterFactory(new SingleTypeAdapterFactory(Integer.class, int.class, text("old")));
        // Both factories match Integer and int; the later registration is the one used.
        builder.registerTypeAdapterFactory(new SingleTypeAdapterFactory(Integer.class, int.class, text("new")));
        Gson gson = builder.create();
        BoundingBox box = BoundingBox.fromLngLats(1, 2, 3, 4);
        assertEquals("[1.0,2.0,3.0,4.0]", gson.toJson(box));
        assertEquals(box, gson.fromJson("[1,2,3,4]", BoundingBox.class));
        assertEquals("\"new\"", gson.toJson(5));
        // Long has no exact factory, so the Number hierarchy factory answers "number".
        assertEquals("\"number\"", gson.toJson(5L));
        // Map values that are null are written as null, not dropped.
        assertEquals("{\"a\":null}", gson.toJson(Collections.singletonMap("a", null)));
        // The count is the four factories that remain after all the registrations above.
        assertEquals(4, gson.factories.size()); // no date factories
        // A null factory is rejected at registration.
        assertThrows(NullPointerException.class, () -> builder.registerTypeAdapterFactory(null));
    }

    @Test
    public void singleTypeFactoryServesTwoClasses() {
        SingleTypeAdapterFactory factory = new SingleTypeAdapterFactory(Integer.class, int.class, text("x"));
        // The primitive int matches, while the supertype Number does not, so matching is by exact
        // class.
        assertNotNull(factory.create(null, new TypeToken(int.class)));
        assertNull(factory.create(null, new TypeToken(Number.class)));
        // The name lists the primitive type first, then the boxed class, then the adapter.
        assertEquals("Factory[type=int+java.lang.Integer,adapter=x]", factory.toString());
    }

    @Test
    public void mergeAnswersJsonOrError() {
        List<Object> got = new ArrayList<>();
        OfflineMergeCallback callback = new OfflineMergeCallback(new MethodResult() {
            public void success(Object r) { got.add(r); }
            public void error(String code, String message, Object d) { got.add(code + "|" + message); }
            public void notImplemented() { }
        });
        // fromLngLats(1, 2, 3, 4) gives west 1, south 2, east 3, north 4.
        OfflineRegionDefinition def = new OfflineRegionDefinition("s", BoundingBox.fromLngLats(1, 2, 3, 4), 0, 5);
        callback.onMerge(new OfflineRegion[] {new OfflineRegion(7, def, "{}".getBytes())});
        callback.onError("full");
        // Bounds come out as [[south, west], [north, east]], that is [[2.0,1.0],[4.0,3.0]], zooms
        // are doubles, and metadata is the raw bytes as a string. The error code is
        // "mergeOfflineRegions Error" with the message unchanged.
        assertEquals(Arrays.asList("[{\"id\":7,\"definition\":{\"mapStyleUrl\":\"s\",\"bounds\":[[2.0,1.0],[4.0,3.0]],"
                + "\"minZoom\":0.0,\"maxZoom\":5.0},\"metadata\":\"{}\"}]", "mergeOfflineRegions Error|full"), got);
    }

    @Test
    public void frameListenerRunsPendingWorkWhenDone() {
        MapLibreMap map = new MapLibreMap();
        int[] runs = {0};
        map.pendingWork.post(() -> runs[0]++);
        map.mapView.mapChangeReceiver.onDidFinishRenderingFrameList.add(new MapFrameListener(map));
        // A frame that is not fully rendered leaves the pending work queued.
        map.mapView.mapChangeReceiver.onDidFinishRenderingFrame(false);
        assertEquals(0, runs[0]);
        map.mapView.mapChangeReceiver.onDidFinishRenderingFrame(true);
        assertEquals(1, runs[0]);
        // The listener runs the work once on a fully rendered frame and then removes itself from
        // the list.
        assertTrue(map.mapView.mapChangeReceiver.onDidFinishRenderingFrameList.isEmpty());
    }
}
