package com.belrerel.news.video;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.search.SearchActivity;
import com.belrerel.news.bussiness.setting.PersonSettingActivity;
import com.belrerel.news.bussiness.video.VideoDetailActivity;
import com.belrerel.news.bussiness.video.VideoListFragment;
import com.belrerel.news.bussiness.video.VideoMainFragment;
import com.belrerel.news.parser.BannerListParser;
import com.belrerel.news.widget.refresh.XRecyclerView;
import com.belrerel.news.widget.videoplayer.JCVideoPlayerStandard;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.belrerel.news.TestViews.first;
import static com.belrerel.news.TestViews.idle;
import static com.belrerel.news.TestViews.loadMore;
import static com.belrerel.news.TestViews.pull;
import static com.belrerel.news.TestViews.rowTexts;
import static com.belrerel.news.TestViews.rows;
import static com.belrerel.news.TestViews.showRow;
import static com.belrerel.news.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video tab (MainActivity's second tab) and the inline-player list, against the stand-in
 * server's 100 videos (10 a page).
 */
public class VideoTabTest extends AppTestBase {

    /** A success with an empty list, which the stand-in never sends. */
    private static final String EMPTY = "{\"rc\":1,\"msg\":1,\"data\":[]}";

    private ActivityController<? extends FragmentActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The grid: two columns of the first page with their titles; re-tapping the tab and pulling
     * each put the next page on top with the banner; more at the end until "no more"; the search
     * and me icons; the play icon once a cover has loaded.
     */
    @Test
    public void gridRefreshReTapMoreAndNoMore() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_menu_video).performClick();
        VideoMainFragment tab = videoTab(main);
        waitUntil(() -> rows(grid(tab)) == 10);
        XRecyclerView grid = grid(tab);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(titles(1), rowTexts(grid, 0, 10, R.id.tv_video_title));
        waitUntil(() -> showRow(grid, 0).findViewById(R.id.img_play).getVisibility() == View.VISIBLE);

        SwipeRefreshLayout swipe = first(tab.getView(), SwipeRefreshLayout.class);
        main.findViewById(R.id.ll_menu_video).performClick();
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> rows(grid) == 20);
        assertFalse(swipe.isRefreshing());
        assertEquals(titles(2), rowTexts(grid, 0, 10, R.id.tv_video_title));
        assertEquals(titles(1), rowTexts(grid, 10, 20, R.id.tv_video_title));
        TextView banner = tab.getView().findViewById(R.id.tv_refresh_tip);
        assertTrue(banner.isShown());
        assertEquals("成功为您推荐10条新内容", banner.getText().toString());

        pull(swipe);
        waitUntil(() -> rows(grid) == 30);
        assertEquals(titles(3), rowTexts(grid, 0, 10, R.id.tv_video_title));

        loadMore(grid);
        waitUntil(() -> rows(grid) == 40);
        assertEquals(titles(4), rowTexts(grid, 30, 40, R.id.tv_video_title));
        for (int page = 5; page <= 10; page++) {
            int expected = page * 10;
            loadMore(grid);
            waitUntil(() -> rows(grid) == expected);
        }
        loadMore(grid);
        waitUntil(() -> texts(showRow(grid, rows(grid))).contains("没有更多了"));
        assertEquals(100, rows(grid));

        tab.getView().findViewById(R.id.img_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        tab.getView().findViewById(R.id.img_me).performClick();
        assertEquals(PersonSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tile opens the detail screen with the extras it reads, from the tile's own video. */
    @Test
    public void tileOpensTheDetailScreenWithTheVideo() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_menu_video).performClick();
        VideoMainFragment tab = videoTab(main);
        waitUntil(() -> rows(grid(tab)) == 10);
        List<Subscription> shown = ReflectionHelpers.getField(ReflectionHelpers.getField(tab, "adapter"), "items");
        Subscription video = shown.get(3);

        showRow(grid(tab), 3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getId(), intent.getLongExtra("id", 0));
        assertEquals(video.getKey(), intent.getStringExtra("url"));
        assertTrue(video.getKey().endsWith("/media/" + video.getId() + ".mp4"));
        assertEquals(video.getTitle(), intent.getStringExtra("title"));
        assertEquals(video.getCover(), intent.getStringExtra("pic"));
        assertTrue(video.getCover().endsWith("/img/v" + video.getId() + ".png"));
        assertEquals(video.getIcon(), intent.getStringExtra("source"));
        assertEquals(video.getLink(), intent.getStringExtra("date"));
        assertFalse(video.getIcon().isEmpty());
        assertFalse(video.getLink().isEmpty());
    }

    /** The inline-player list, hosted by a screen: the first page, then more at the end. */
    @Test
    public void hostedVideoListLoadsMoreAndRefreshesWithNewPages() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoListFragment list = new VideoListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        waitUntil(() -> rows(first(list.getView(), XRecyclerView.class)) == 10);
        XRecyclerView rows = first(list.getView(), XRecyclerView.class);
        assertEquals(titles(1), playerTitles(rows, 0, 10));

        loadMore(rows);
        waitUntil(() -> rows(rows) == 20);
        assertEquals(titles(2), playerTitles(rows, 10, 20));

        pull(first(list.getView(), SwipeRefreshLayout.class));
        waitUntil(() -> rows(rows) == 30);
        assertEquals(titles(3), playerTitles(rows, 0, 10));
    }

    /**
     * A first page that comes back empty ends the grid's loading view in the no-data view, and so
     * does that answer read back from the cache on an offline start.
     */
    @Test
    public void gridEmptyFirstPageOnlineAndCachedShowsNoData() throws Exception {
        String base = pointAtAServerAnswering(EMPTY);
        try {
            MainActivity main = startMain();
            main.findViewById(R.id.ll_menu_video).performClick();
            VideoMainFragment tab = videoTab(main);
            waitUntil(() -> texts(tab.getView()).contains("无可用数据！"));
            controller.pause().stop().destroy();

            goOffline();
            MainActivity cached = startMain();
            cached.findViewById(R.id.ll_menu_video).performClick();
            VideoMainFragment cachedTab = videoTab(cached);
            waitUntil(() -> texts(cachedTab.getView()).contains("无可用数据！"));
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /** An empty page on a pull or at the end stops the spinner and leaves the next page to load. */
    @Test
    public void gridEmptyRefreshAndMoreStopTheirSpinners() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_menu_video).performClick();
        VideoMainFragment tab = videoTab(main);
        waitUntil(() -> rows(grid(tab)) == 10);
        XRecyclerView grid = grid(tab);
        SwipeRefreshLayout swipe = first(tab.getView(), SwipeRefreshLayout.class);
        String base = pointAtAServerAnswering(EMPTY);
        try {
            main.findViewById(R.id.ll_menu_video).performClick();
            assertTrue(swipe.isRefreshing());
            waitUntil(() -> !swipe.isRefreshing());

            loadMore(grid);
            waitUntil(() -> !(Boolean) ReflectionHelpers.getField(grid, "isLoadingData"));
            System.setProperty("news.api.base", base);
            loadMore(grid);
            waitUntil(() -> rows(grid) == 20);
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /** The grid's tips (new items, no network) collapse quietly when the screen closes meanwhile. */
    @Test
    public void gridTipsCollapseAfterTheScreenCloses() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_menu_video).performClick();
        VideoMainFragment tab = videoTab(main);
        waitUntil(() -> rows(grid(tab)) == 10);
        pull(first(tab.getView(), SwipeRefreshLayout.class));
        waitUntil(() -> texts(tab.getView()).contains("成功为您推荐10条新内容"));
        closeDuringTheCollapse(tab);

        MainActivity again = startMain();
        again.findViewById(R.id.ll_menu_video).performClick();
        VideoMainFragment tab2 = videoTab(again);
        waitUntil(() -> rows(grid(tab2)) == 10);
        goOffline();
        String base = pointAtAClosedPort();
        try {
            pull(first(tab2.getView(), SwipeRefreshLayout.class));
            waitUntil(() -> texts(tab2.getView()).contains("网络不给力"));
            closeDuringTheCollapse(tab2);
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * The inline-player list: an empty first page ends the loading view in the no-data view,
     * online and from the cache on an offline start.
     */
    @Test
    public void hostedListEmptyFirstPageOnlineAndCachedShowsNoData() throws Exception {
        String base = pointAtAServerAnswering(EMPTY);
        try {
            VideoListFragment list = hostList();
            waitUntil(() -> texts(list.getView()).contains("无可用数据！"));
            controller.pause().stop().destroy();

            goOffline();
            VideoListFragment cached = hostList();
            waitUntil(() -> texts(cached.getView()).contains("无可用数据！"));
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * The inline-player list: an empty page on a pull or at the end stops the spinner and leaves
     * the next page to load.
     */
    @Test
    public void hostedListEmptyRefreshAndMoreStopTheirSpinners() throws Exception {
        VideoListFragment list = hostList();
        waitUntil(() -> rows(first(list.getView(), XRecyclerView.class)) == 10);
        XRecyclerView rows = first(list.getView(), XRecyclerView.class);
        SwipeRefreshLayout swipe = first(list.getView(), SwipeRefreshLayout.class);
        String base = pointAtAServerAnswering(EMPTY);
        try {
            swipe.setRefreshing(true);
            pull(swipe);
            waitUntil(() -> !swipe.isRefreshing());

            loadMore(rows);
            waitUntil(() -> !(Boolean) ReflectionHelpers.getField(rows, "isLoadingData"));
            System.setProperty("news.api.base", base);
            loadMore(rows);
            waitUntil(() -> rows(rows) == 20);
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /** The inline-player list's tips collapse quietly when the screen closes meanwhile. */
    @Test
    public void hostedListTipsCollapseAfterTheScreenCloses() throws Exception {
        VideoListFragment list = hostList();
        waitUntil(() -> rows(first(list.getView(), XRecyclerView.class)) == 10);
        pull(first(list.getView(), SwipeRefreshLayout.class));
        waitUntil(() -> texts(list.getView()).contains("成功为您推荐10条新内容"));
        closeDuringTheCollapse(list);

        VideoListFragment again = hostList();
        waitUntil(() -> rows(first(again.getView(), XRecyclerView.class)) == 10);
        goOffline();
        String base = pointAtAClosedPort();
        try {
            pull(first(again.getView(), SwipeRefreshLayout.class));
            waitUntil(() -> texts(again.getView()).contains("网络不给力"));
            closeDuringTheCollapse(again);
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    // ---------------------------------------------------------------- helpers

    private VideoListFragment hostList() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoListFragment list = new VideoListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    /**
     * The tip's collapse starts 1.5 s after it shows and takes 0.5 s; the screen closes once it
     * has begun. Frames wait for the clock (else each one moves it on and the collapse ends at
     * once), and animators left by earlier tests (their frames went with the looper) are dropped,
     * or they would keep this one from getting frames.
     */
    private void closeDuringTheCollapse(Fragment screen) {
        ShadowChoreographer.setPaused(true);
        ValueAnimator.clearAllAnimations();
        try {
            View tip = screen.getView().findViewById(R.id.tv_refresh_tip);
            int open = tip.getLayoutParams().height;
            for (int i = 0; i < 300 && tip.getLayoutParams().height == open; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertTrue("the collapse has begun", tip.getLayoutParams().height < open);
            controller.pause().stop().destroy();
            controller = null;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        } finally {
            ValueAnimator.clearAllAnimations();
            ShadowChoreographer.setPaused(false);
        }
    }

    private MainActivity startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        return main.get();
    }

    private static VideoMainFragment videoTab(MainActivity main) {
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoMainFragment) {
                return (VideoMainFragment) fragment;
            }
        }
        throw new AssertionError("no video tab");
    }

    /** The grid, or null while a state view (loading, error) stands in its place. */
    private static XRecyclerView grid(Fragment tab) {
        return tab.getView() == null ? null : first(tab.getView(), XRecyclerView.class);
    }

    private static List<String> playerTitles(XRecyclerView list, int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int i = from; i < to; i++) {
            titles.add(first(showRow(list, i), JCVideoPlayerStandard.class).titleTextView.getText().toString());
        }
        return titles;
    }

    /** The titles of the server's page (1-based). */
    static List<String> titles(int page) {
        List<String> titles = new ArrayList<>();
        for (Subscription video : videos(page)) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    static List<Subscription> videos(int page) {
        try {
            return new BannerListParser().parse(ApiClient.getInstance().getVideoList("x", page).blockingFirst()).getData();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
