/*
 * Exercises MethodChannelHandler as a dispatcher: each test builds it from an int selector and a
 * target object, calls one entry point (reply, invoke, accept, execute, schedule, then, doSend and
 * others) and checks what reaches the target. For invoke and schedule the selector picks the
 * behaviour, so the same call gives different results for 10 to 14, for 5 and 6, and for 17, 24
 * and 0. Robolectric supplies the main looper and SQLite, and a local HttpServer plays the remote
 * end for the transport test.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.zip.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MethodChannelHandlerTest {
    @Test
    public void keyEventReply() throws Exception {
        // The counter is a one-element array because the lambda can only capture effectively final
        // locals.
        int[] unhandled = {0};
        // Only the first reply, with handled true, should skip the callback; a null reply and a
        // non-boolean handled value both count as unhandled, which gives 2.
        for (Object reply : new Object[]{new JSONObject("{\"handled\":true}"), null, new JSONObject("{\"handled\":\"no\"}")}) {
            // The outer handler's target is another handler, whose target is the
            // EventResponseHandler, so the count rising shows that reply reaches the callback
            // through both levels.
            new MethodChannelHandler(0, new MethodChannelHandler(0, new EventResponseHandler(() -> unhandled[0]++))).reply(reply);
        }
        assertEquals(2, unhandled[0]);
    }

    @Test
    public void eventsReachListener() {
        List<Object> seen = new ArrayList<>();
        // A dynamic proxy stands in for every PlayerListener method and records the method name
        // with its first argument, so one list shows which callback each selector chose.
        PlayerListener listener = (PlayerListener) Proxy.newProxyInstance(PlayerListener.class.getClassLoader(),
                new Class[]{PlayerListener.class}, (proxy, method, args) -> seen.add(method.getName() + ":" + args[0]));
        ExoPlayerImpl player = new ExoPlayerImpl(new Handler(Looper.getMainLooper()));
        // ComponentListener(player) is expected to report the player's mediaMetadata rather than
        // its own target, so the field is set before the loop.
        player.mediaMetadata = new MediaMetadata();
        Object[] targets = {new MediaMetadata(), new CueGroup(), new ComponentListener(player), new Metadata(), List.of("cue")};
        // Selectors 10 to 14 pair with the targets by index: 10 a MediaMetadata, 11 a cue group,
        // 12 the player's metadata, 13 a Metadata and 14 a plain list of cues.
        for (int i = 0; i < 5; i++) {
            new MethodChannelHandler(10 + i, targets[i]).invoke(listener);
        }
        assertEquals(List.of("onMediaMetadataChanged:" + targets[0], "onCues:" + targets[1],
                "onMediaMetadataChanged:" + player.mediaMetadata, "onMetadata:" + targets[3], "onCues:[cue]"), seen);
        // Selector 5 keeps the last load event, and selector 6 adds a LoadDelta's two values to
        // running totals: 300 + 200 = 500 bytes and 20 + 5 = 25 ms.
        LoadStatsListener stats = new LoadStatsListener();
        LoadEventInfo load = new LoadEventInfo();
        new MethodChannelHandler(5, load).invoke(stats);
        new MethodChannelHandler(6, new LoadDelta(300, 20)).invoke(stats);
        new MethodChannelHandler(6, new LoadDelta(200, 5)).invoke(stats);
        assertSame(load, stats.lastLoadEvent);
        assertEquals(List.of(500L, 25L), List.of(stats.totalBytesLoaded, stats.totalLoadTimeMs));
    }

    @Test
    public void acceptAddsToBuilder() {
        SelectedTracks.Builder builder = SelectedTracks.builder();
        Cue cue = new Cue();
        // With selector 0, accept appends the cue to the builder's list.
        new MethodChannelHandler(0, builder).accept(cue);
        assertEquals(List.of(cue), builder.build());
    }

    @Test
    public void metricsUploadIsOneTransaction() {
        long[] now = {1000};
        SQLiteEventStore store = new SQLiteEventStore(RuntimeEnvironment.getApplication(), () -> now[0]);
        SQLiteDatabase db = store.getDb();
        // One dropped-event row is seeded while the clock reads 1000; moving the clock to 2000
        // lets the upload's recorded time be told apart from earlier writes.
        db.execSQL("INSERT INTO log_event_dropped VALUES ('app', 3)");
        now[0] = 2000;
        new MethodChannelHandler(0, new Uploader(store)).execute();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        // A successful upload clears the dropped rows and stores the clock value at upload time.
        assertEquals(2000, DatabaseUtils.longForQuery(db, "SELECT * FROM global_log_event_state", null));

        db.execSQL("INSERT INTO log_event_dropped VALUES ('app', 3)");
        // Dropping the state table makes the state write fail, and the dropped row still being
        // there afterwards shows that the delete was rolled back with it.
        db.execSQL("DROP TABLE global_log_event_state");
        assertThrows(SQLiteException.class, () -> new MethodChannelHandler(0, new Uploader(store)).execute());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
    }

    @Test
    public void timeToClampedPosition() {
        // 100_000 is scaled to 800, a rate of 8000 per second; 5_000_000 would pass the second
        // argument and clamps to 999, one below it, while negative times clamp to 0.
        MethodChannelHandler seekMap = new MethodChannelHandler(0, new ConstantBitrateSeekMap(8000, 1000));
        assertEquals(800, seekMap.timeUsToTargetTime(100_000));
        assertEquals(999, seekMap.timeUsToTargetTime(5_000_000));
        assertEquals(0, seekMap.timeUsToTargetTime(-1_000_000));
    }

    @Test
    public void usedInstallationIdIsRetried() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "installation");
        MethodChannelHandler job = new MethodChannelHandler(0, new InstallationIdClient(new PersistedInstallation(cache)));
        String first = (String) ((InstallationIdClient) job.target).getId().getResult();
        // A failure that does not carry FID_ALREADY_USED comes back from then unchanged, as the
        // same task object.
        PendingTask other = TaskUtils.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        assertSame(other, job.then(other));
        // A FID_ALREADY_USED failure makes then fetch a new id, which must differ from the first
        // and be the one that later getId calls return.
        String retried = (String) ((PendingTask) job.then(TaskUtils.forException(new IOException("FID_ALREADY_USED: x")))).getResult();
        assertNotEquals(first, retried);
        assertEquals(retried, ((InstallationIdClient) job.target).getId().getResult());
    }

    @Test
    public void oneSelectionPerTrack() {
        // The result has one entry per track in the set, two here. The second entry takes renderer
        // 3, track 1 and support[1] = 0.
        SelectedTracks tracks = new MethodChannelHandler(0, new TrackSelectorParameters())
                .createTrackSelection(3, new TrackSet(2), new int[]{4, 0, 7});
        assertEquals(2, tracks.size());
        TrackInfo second = (TrackInfo) tracks.get(1);
        assertEquals(List.of(3, 1, 0), List.of(second.rendererIndex, second.trackIndex, second.support));
    }

    private static HttpResponse post(int port, String path, Object batch) throws IOException {
        // The encoder knows only BatchedLogRequest and Long; any other batch hits the fallback
        // that throws EncodingException, which doSend is expected to turn into a 400 response.
        JsonDataEncoderBuilder config = new JsonDataEncoderBuilder(Map.of(
                BatchedLogRequest.class, b -> (Mapper) c -> ((DataEncoder) c)
                        .add("requestTimeMs", ((BatchedLogRequest) b).requestTimeMs).add("batch", ((BatchedLogRequest) b).logRequests),
                Long.class, v -> new LongValueEncoder((Long) v)),
                Map.of(), v -> { throw new EncodingException("no encoder", null); }, false);
        // The URL path names the status code the server should answer with, and "key" is the API
        // key it records.
        HttpRequest request = new HttpRequest(new URL("http://127.0.0.1:" + port + path), new BatchedLogRequest(5, batch), "key");
        return new MethodChannelHandler(0, new CctTransportBackend(new JsonDataEncoder(config), 5000)).doSend(request);
    }

    @Test
    public void backendPostsGzippedJson() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> received = new ArrayList<>();
        server.createContext("/", ex -> {
            received.add(ex.getRequestHeaders().getFirst("X-Goog-Api-Key") + " "
                    + new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), UTF_8));
            int code = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
            ex.getResponseHeaders().add("Location", "http://127.0.0.1/next");
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            // Only a 200 answer gets a body, and -1 tells HttpServer there is none; the Location
            // header goes on every answer but matters only for the 302.
            ex.sendResponseHeaders(code, code == 200 ? 0 : -1);
            if (code == 200) {
                try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                    out.write("{\"other\":[1],\"nextRequestWaitMillis\":\"1500\"}".getBytes(UTF_8));
                }
            }
            ex.close();
        });
        server.start();
        try {
            int port = server.getAddress().getPort();
            // The body gives nextRequestWaitMillis as the string "1500", yet it comes back as
            // 1500L, and the extra "other" field does not stop parsing.
            HttpResponse ok = post(port, "/200", 7L);
            assertEquals(List.of(200, 1500L), List.of(ok.code, ok.nextRequestMillis));
            assertEquals("key {\"requestTimeMs\":5,\"batch\":{\"value\":7}}", received.get(0));
            HttpResponse moved = post(port, "/302", 7L);
            assertEquals(List.of(302, "http://127.0.0.1/next", 0L),
                    List.of(moved.code, moved.redirectUrl.toString(), moved.nextRequestMillis));
            // A 503 carries no wait hint, so nextRequestMillis stays 0.
            HttpResponse busy = post(port, "/503", 7L);
            assertEquals(List.of(503, 0L), List.of(busy.code, busy.nextRequestMillis));
            // An unencodable batch never reaches the server: received stays at 3 entries and the
            // response code is 400.
            assertEquals(400, post(port, "/200", new Object()).code);
            assertEquals(3, received.size());
        } finally {
            server.stop(0);
        }
        // Binding and then closing a socket leaves a port with no listener; the refused connection
        // is expected to become a 500 response.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        assertEquals(500, post(closedPort, "/log", 7L).code);
    }

    @Test
    public void runnablesPostedAfterDelay() {
        Handler handler = new Handler(Looper.getMainLooper());
        int[] runs = {0};
        // Selectors 17 and 24 schedule through ExoPlayerImpl and SystemHandlerWrapper, and both
        // must run at 100 ms and not before.
        new MethodChannelHandler(17, new ExoPlayerImpl(handler)).schedule(100, new ScheduledRunnable(() -> runs[0]++));
        new MethodChannelHandler(24, new SystemHandlerWrapper(handler)).schedule(100, new ScheduledRunnable(() -> runs[0]++));
        ScheduledRunnable moved = new ScheduledRunnable(() -> runs[0]++);
        // The same runnable scheduled at 50 ms and then at 100 ms is moved rather than run twice.
        // Nothing runs in the first 99 ms, and the total at 100 ms is 3, not 4.
        new MethodChannelHandler(0, new SystemHandlerWrapper(handler)).schedule(50, moved);
        new MethodChannelHandler(0, new SystemHandlerWrapper(handler)).schedule(100, moved);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(3, runs[0]);
    }
}
