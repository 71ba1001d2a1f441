package com.belrerel.news;

import android.os.Looper;

import com.belrerel.news.stub.NewsServer;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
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
    }

    /** Runs the main looper until the condition holds: server calls run on io threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    Assert.fail("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
