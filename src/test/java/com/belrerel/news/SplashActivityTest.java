/*
 * Checks the splash screen's two ways into MainActivity. The first is its countdown, which starts
 * MainActivity once and finishes the splash. The second is a tap, which starts MainActivity at
 * once. The test then checks that the countdown's last tick does not start it a second time.
 */
package com.belrerel.news;

import android.content.Intent;

import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void countdownOpensMainOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        assertTrue(splash.findViewById(R.id.img_splash).isShown());
        // The ticks run in real time here, so the main looper is polled until the start intent
        // appears.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        controller.destroy(); // its ticks run on: stop them for the tests after this one
    }

    @Test
    public void tapOpensMainAtOnceAndTheLastTickDoesNotOpenItAgain() throws Exception {
        // The ticks run on the computation scheduler; a test clock brings the last one for sure.
        TestScheduler time = new TestScheduler();
        // Every computation-scheduler request now gets the test clock, so ticks fire only when the
        // test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        try {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = controller.get();
            ShadowActivity shadow = shadowOf(splash);
            splash.findViewById(R.id.img_splash).performClick();
            // Taking the intent off the queue here means any later start would show up as a new
            // intent.
            assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            // Advancing six seconds fires every tick due within that span.
            time.advanceTimeBy(6, TimeUnit.SECONDS);
            // Runs whatever the ticks handed to the main thread before the check.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // A null result means nothing was started after the tap.
            assertNull(shadow.getNextStartedActivity());
            controller.destroy();
        } finally {
            // This runs in finally so the test clock cannot leak into later tests, even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
