package com.belrerel.news.home;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.bussiness.home.ui.NewsHotListFragment;
import com.belrerel.news.bussiness.home.ui.PicListFragment;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.parser.BannerListParser;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.widget.refresh.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.belrerel.news.TestViews.find;
import static com.belrerel.news.TestViews.first;
import static com.belrerel.news.TestViews.idle;
import static com.belrerel.news.TestViews.loadMore;
import static com.belrerel.news.TestViews.pull;
import static com.belrerel.news.TestViews.rowTexts;
import static com.belrerel.news.TestViews.rows;
import static com.belrerel.news.TestViews.showRow;
import static com.belrerel.news.TestViews.tap;
import static com.belrerel.news.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The two home lists that no tab creates (hot news and pictures), hosted by a screen: the first
 * load, refresh and more against the stand-in server.
 */
public class HostedListsTest extends AppTestBase {

    private ActivityController<FragmentActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The first page of all news; a pull puts the next page on top with the banner; more adds the one after below. */
    @Test
    public void hotNewsLoadRefreshAndMore() throws Exception {
        NewsHotListFragment hot = host(new NewsHotListFragment());
        waitUntil(() -> rows(list(hot)) == 10);
        XRecyclerView list = list(hot);
        assertEquals(newsTitles(1), rowTexts(list, 0, 10, R.id.tv_title));

        SwipeRefreshLayout swipe = first(hot.getView(), SwipeRefreshLayout.class);
        swipe.setRefreshing(true);
        pull(swipe);
        waitUntil(() -> rows(list) == 20);
        assertFalse(swipe.isRefreshing());
        TextView banner = hot.getView().findViewById(R.id.tv_refresh_tip);
        assertTrue(banner.isShown());
        assertEquals("成功为您推荐10条新内容", banner.getText().toString());
        assertEquals(newsTitles(2), rowTexts(list, 0, 10, R.id.tv_title));

        loadMore(list);
        waitUntil(() -> rows(list) == 30);
        assertEquals(newsTitles(1), rowTexts(list, 10, 20, R.id.tv_title));
        assertEquals(newsTitles(3), rowTexts(list, 20, 30, R.id.tv_title));
    }

    /**
     * A success with an empty list: the first load says there is no data (a tap retries), a pull
     * stops its spinner and more stops loading.
     */
    @Test
    public void hotNewsEmptySuccessSaysNoDataAndEndsRefreshAndMore() throws Exception {
        String empty = "{\"rc\":0,\"msg\":1,\"data\":[]}";
        String base = pointAtAServerAnswering(empty);
        try {
            NewsHotListFragment hot = host(new NewsHotListFragment());
            waitUntil(() -> find(hot.getView(), "无可用数据！") != null);
            System.setProperty("news.api.base", base);
            tap(hot.getView(), "无可用数据！");
            waitUntil(() -> rows(list(hot)) == 10);
            XRecyclerView list = list(hot);

            pointAtAServerAnswering(empty);
            SwipeRefreshLayout swipe = first(hot.getView(), SwipeRefreshLayout.class);
            swipe.setRefreshing(true);
            pull(swipe);
            waitUntil(() -> !swipe.isRefreshing());
            loadMore(list);
            android.view.View footer = ReflectionHelpers.getField(list, "mFootView");
            assertTrue(texts(footer).contains("正在加载..."));
            waitUntil(() -> !texts(footer).contains("正在加载..."));
            assertEquals(10, rows(list));
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /** Leaving the list as its banner starts to shrink (1.5 s after the pull): the shrink ends with the views. */
    @Test
    public void hotNewsLeftWhileItsBannerShrinks() {
        NewsHotListFragment hot = host(new NewsHotListFragment());
        waitUntil(() -> rows(list(hot)) == 10);
        SwipeRefreshLayout swipe = first(hot.getView(), SwipeRefreshLayout.class);
        swipe.setRefreshing(true);
        pull(swipe);
        waitUntil(() -> rows(list(hot)) == 20);
        hot.getView().findViewById(R.id.tv_refresh_tip).postDelayed(() ->
                controller.get().getSupportFragmentManager().beginTransaction().remove(hot).commitNow(), 1500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertTrue(hot.getView() == null);
    }

    /**
     * The pictures of the first page; more adds the second; a pull brings back the first page alone,
     * after which more goes on with the second.
     */
    @Test
    public void picturesLoadMoreAndRefresh() {
        PicListFragment pics = host(new PicListFragment());
        waitUntil(() -> rows(list(pics)) == 10);
        XRecyclerView list = list(pics);
        assertEquals(videoIds(1), shownIds(pics, 0, 10));
        assertTrue(showRow(list, 0).findViewById(R.id.img_pic).isShown());

        loadMore(list);
        waitUntil(() -> rows(list) == 20);
        assertEquals(videoIds(2), shownIds(pics, 10, 20));

        pull(list);
        waitUntil(() -> rows(list) == 10);
        assertEquals(videoIds(1), shownIds(pics, 0, 10));
        loadMore(list);
        waitUntil(() -> rows(list) == 20);
        assertEquals(videoIds(2), shownIds(pics, 10, 20));
    }

    /**
     * A success with an empty list (the stand-in never sends one) ends the list's own pull refresh
     * and a load-more, the pictures kept.
     */
    @Test
    public void picturesEmptyPageEndsRefreshAndMore() throws Exception {
        PicListFragment pics = host(new PicListFragment());
        waitUntil(() -> rows(list(pics)) == 10);
        XRecyclerView list = list(pics);
        String base = pointAtAServerAnswering("{\"rc\":1,\"msg\":1,\"data\":[]}");
        try {
            list.scrollToPosition(0);
            idle();
            long now = SystemClock.uptimeMillis();
            for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                list.onTouchEvent(MotionEvent.obtain(now, now, touch[0], 0, touch[1], 0));
            }
            assertNotNull(find(list, "正在刷新..."));
            waitUntil(() -> find(list, "正在刷新...") == null);

            loadMore(list);
            assertTrue(ReflectionHelpers.<Boolean>getField(list, "isLoadingData"));
            waitUntil(() -> !ReflectionHelpers.<Boolean>getField(list, "isLoadingData"));
            assertEquals(10, rows(list));
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Fragment> T host(T fragment) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The list, or null while a state view stands in its place. */
    private static XRecyclerView list(Fragment page) {
        return page.getView() == null ? null : first(page.getView(), XRecyclerView.class);
    }

    /** The titles of the server's page of all news (1-based). */
    private static List<String> newsTitles(int page) {
        List<String> titles = new java.util.ArrayList<>();
        try {
            for (Article article : new NewsListParser().parse(ApiClient.getInstance().fetchNews("x", page).blockingFirst()).getData()) {
                titles.add(article.getTitle());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return titles;
    }

    /** The ids of the pictures the list holds (its rows show only the pictures). */
    private static List<Long> shownIds(PicListFragment pics, int from, int to) {
        List<Subscription> items = ReflectionHelpers.getField(ReflectionHelpers.getField(pics, "picAdapter"), "items");
        List<Long> ids = new java.util.ArrayList<>();
        for (Subscription item : items.subList(from, to)) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** The ids of the server's page of videos (the pictures are their covers). */
    private static List<Long> videoIds(int page) {
        List<Long> ids = new java.util.ArrayList<>();
        try {
            for (Subscription video : new BannerListParser().parse(ApiClient.getInstance().getVideoList("x", page).blockingFirst()).getData()) {
                ids.add(video.getId());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ids;
    }
}
