package com.belrerel.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belrerel.news.stub.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with the app as its host (Robolectric) against the stand-in news server on this
 * machine, started once per sandbox on a free port that the app's base-URL setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static NewsServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = NewsServer.start(0);
        }
        System.setProperty("news.api.base", "http://127.0.0.1:" + server.getPort() + "/");
        resetClickDebounce();
        resetGlide();
    }

    /**
     * Each test gets a fresh data dir, but Glide and its disk cache are static singletons that
     * keep the cache dir of the test that first used them; start them afresh.
     */
    private static void resetGlide() {
        try {
            java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            java.lang.reflect.Field wrapper = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class
                    .getDeclaredField("wrapper");
            wrapper.setAccessible(true);
            wrapper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife's click listeners take one click per frame: a click turns a static flag off and
     * posts a runnable that turns it on again. A test that ends before the main looper runs it
     * would leave every later click in this JVM dead, so each test starts with it on.
     */
    private static void resetClickDebounce() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the device off the network, as the app's network check sees it. */
    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Points the app at a port nothing listens on; returns the setting to restore. */
    protected static String pointAtAClosedPort() throws IOException {
        String base = System.getProperty("news.api.base");
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("news.api.base", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        return base;
    }

    /**
     * Points the app at a server on this machine that gives every request the same JSON answer (a
     * reply the stand-in never gives, such as a success with an empty list); returns the setting
     * to restore.
     */
    protected static String pointAtAServerAnswering(String json) throws IOException {
        String base = System.getProperty("news.api.base");
        HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        fixed.start();
        System.setProperty("news.api.base", "http://127.0.0.1:" + fixed.getAddress().getPort() + "/");
        return base;
    }

    /**
     * Runs the main looper until the condition holds: server calls run on io threads. A condition
     * that throws (a view not in its place yet while a loading view stands there) counts as "not
     * yet"; on time-out the last such exception is the cause.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        RuntimeException last = null;
        while (true) {
            try {
                if (condition.call()) {
                    break;
                }
                last = null;
            } catch (RuntimeException e) {
                last = e;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", last);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
