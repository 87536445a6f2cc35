/*
 * Runs a Python stub API server as a child process around each test, as a JUnit rule. `before`
 * blocks until a TCP connection to the port succeeds, so tests do not race the server's startup.
 * The static `waitFor` polls a test's condition while draining the Robolectric main looper,
 * because answers that arrive on network threads reach the views only once the queued main-thread
 * work runs.
 */
package com.pelvitro.iu;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.Callable;

/**
 * Runs stubs/api_server.py on the port of BuildConfig.API_URL for each test, and waits for what
 * the app does with it.
 */
public class ApiServer extends ExternalResource {

    /**
     * The port comes from the app's own API URL, so the stub listens exactly where the app sends
     * requests.
     */
    public static final int PORT = URI.create(BuildConfig.API_URL).getPort();

    private Process process;

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder("python3", new File("stubs/api_server.py").getAbsolutePath(), String.valueOf(PORT))
                .inheritIO()
                .start();
        // Tries a 200 ms connect every 50 ms for up to 10 s; past the deadline the last connect
        // failure is rethrown, so the test fails with its cause.
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Public so a test can take the server down midway; `after` then finds `process` null and does
     * nothing.
     */
    public void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
            process = null;
        }
    }

    /**
     * Runs the main looper until the condition holds, while network threads answer.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper before checking, so callbacks posted by network threads
        // have run; after about 10 s it fails with an AssertionError.
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
