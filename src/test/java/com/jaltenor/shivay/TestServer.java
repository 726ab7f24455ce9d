/*
 * Runs an in-process HTTP server that answers each request with the bytes stored under its exact
 * path, or a 404, and records every path asked for. Building one also resets state that outlives a
 * single test: Picasso's content provider, FileProvider's cached roots, and the static item lists
 * of both list activities. For that reason each test class creates a server in @Before and stops
 * it in @After. waitFor bridges the server's threads and Robolectric's paused main looper.
 */
package com.jaltenor.shivay;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The content server for tests, on this machine at the port server_url names; bodies by path. */
public class TestServer {
    /**
     * Keyed by raw request path, such as "/status/a.png". The map is concurrent because the
     * server's dispatcher thread reads it while a test may be adding entries.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Filled from the server's thread and read by tests, hence the copy-on-write list.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public TestServer() throws Exception {
        // The host's part: Picasso's provider, which Robolectric does not create.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider keeps its roots across tests; each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Both list activities keep their items in static lists, which would otherwise carry over
        // from the previous test.
        StatusListActivity.statusItems.clear();
        VideoListActivity.videoItems.clear();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        // Binds only the loopback address, on the port taken from server_url, so that string must
        // name an explicit port; without one, getPort gives -1 and the socket address constructor
        // throws.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = files.get(path);
            if (body == null) {
                // A length of -1 tells HttpServer that the response has no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds (ten seconds at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms. The real sleep gives the server and the app's background
        // loaders time to work, and idleFor then advances the paused main looper so the callbacks
        // they posted can run.
        for (int n = 0; n < 500 && !condition.getAsBoolean(); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more, so a condition that became true during the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
