package com.lanroro.biznihon;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the files of stubs/server where RetrofitInstance looks for the lessons server; "failing"
 * makes it drop each connection, "lessonsBody" replaces the lesson list.
 */
public final class LessonServer {
    /**
     * Stays null until the first start, so requests needs start to have run first.
     */
    private static MockWebServer server;
    /**
     * The three flags are volatile because tests write them on the test thread while the
     * dispatcher reads them on server threads.
     */
    public static volatile boolean failing;
    public static volatile String lessonsBody;
    public static volatile long delayMillis;

    public static void start() throws IOException {
        // Resetting before the early return means each test begins with default answers even
        // though the server instance is shared.
        failing = false;
        lessonsBody = null;
        delayMillis = 0;
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // substring(1) drops the leading slash, so "/subs/101_ja.srt" maps to
                // stubs/server/subs/101_ja.srt, relative to the working directory.
                File file = new File("stubs/server", request.getPath().substring(1));
                try {
                    if (failing) {
                        // Checked first, so it overrides both the lesson body and the files; the
                        // socket closes before any status line, so clients see an I/O failure
                        // rather than an HTTP error code.
                        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                    } else if (lessonsBody != null && file.getName().equals("lessons.json")) {
                        return new MockResponse().setBody(lessonsBody);
                    }
                    // delayMillis holds back the headers of file answers only.
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())))
                            .setHeadersDelay(delayMillis, TimeUnit.MILLISECONDS);
                } catch (IOException e) {
                    // A missing file makes readAllBytes throw, which becomes a 404.
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8321);
    }

    public static int requests() {
        return server.getRequestCount();
    }

    /**
     * Runs the main looper until the condition holds; answers from the server come on other
     * threads and are posted to it.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline measured in wall time.
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check lets work that is already queued satisfy the
        // condition without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short sleep gives network threads time to post results before the next idle.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
