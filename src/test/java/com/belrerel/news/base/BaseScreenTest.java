package com.belrerel.news.base;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.account.UserInfoActivity;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.SplashActivity;
import com.belrerel.news.bussiness.home.NewsMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.belrerel.news.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base classes as the screens use them: onCreate's order, DESTROY ending a running stream,
 * the state views over a screen's content view.
 */
public class BaseScreenTest extends AppTestBase {

    @Test
    public void extrasAreReadBeforeInitViews() {
        // UserInfoActivity reads "user_tel" in readArguments and loads that profile in initViews
        Intent intent = new Intent().putExtra("user_tel", "13812345678");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        assertEquals("13812345678", ((TextView) info.findViewById(R.id.tv_user_tel)).getText().toString());
        assertFalse(info.isFinishing());
        // no extras at all: the hook gets an empty bundle, and the screen closes itself
        UserInfoActivity none = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void destroyStopsTheRunningCountdown() {
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        try {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            time.advanceTimeBy(4, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(controller.get()).peekNextStartedActivity());
            controller.destroy();
            time.advanceTimeBy(5, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void newsTabShowsLoadingThenNetErrorAndRetryBringsTheContentBack() {
        String goodBase = System.getProperty("news.api.base");
        System.setProperty("news.api.base", "http://127.0.0.1:1/");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NewsMainFragment news = (NewsMainFragment) main.getSupportFragmentManager().getFragments().get(0);
        ViewGroup root = (ViewGroup) news.getView();
        // the loading view, then the net error view, takes the content's place
        assertNull(root.findViewById(R.id.ll_content));
        int children = root.getChildCount();
        waitUntil(() -> find(root, "网络不可用，点击重试") != null);
        assertNull(root.findViewById(R.id.ll_content));

        System.setProperty("news.api.base", goodBase);
        find(root, "网络不可用，点击重试").performClick();
        assertNotNull(find(root, "正在努力加载中..."));
        waitUntil(() -> root.findViewById(R.id.ll_content) != null);
        // the content is back in the state view's place
        assertSame(root, root.findViewById(R.id.ll_content).getParent());
        assertEquals(children, root.getChildCount());
        ViewPager pager = root.findViewById(R.id.vp_container);
        assertTrue(pager.getAdapter().getCount() > 0);
        controller.pause().stop().destroy(); // leaves the event bus and ends the pages' loads
    }
}
