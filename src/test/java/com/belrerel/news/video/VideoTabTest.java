package com.belrerel.news.video;

import android.content.Intent;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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

    // ---------------------------------------------------------------- helpers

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
