package com.belrerel.news.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.home.adapter.ChannelPagerAdapter;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.search.SearchActivity;
import com.belrerel.news.bussiness.setting.PersonSettingActivity;
import com.belrerel.news.detail.NewsDetailActivity;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.web.WebActivity;
import com.belrerel.news.web.WebAdDetailActivity;
import com.belrerel.news.web.WebPicsActivity;
import com.belrerel.news.widget.refresh.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.belrerel.news.TestViews.find;
import static com.belrerel.news.TestViews.first;
import static com.belrerel.news.TestViews.idle;
import static com.belrerel.news.TestViews.loadMore;
import static com.belrerel.news.TestViews.pull;
import static com.belrerel.news.TestViews.rows;
import static com.belrerel.news.TestViews.showRow;
import static com.belrerel.news.TestViews.tap;
import static com.belrerel.news.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab (MainActivity's first tab) against the stand-in server: channels, the lists of
 * every channel type with refresh and more, and opening each kind of news item.
 */
public class NewsTabTest extends AppTestBase {

    private static final List<String> CHANNELS = Arrays.asList("推荐", "热点", "科技", "体育", "财经", "视频", "美女", "段子");

    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> pager(main) != null && pager(main).getAdapter().getCount() > 0);
        return main;
    }

    @Test
    public void channelsAreTabsByOrderEachTypeGetsItsPageAndTheTopIconsWork() throws Exception {
        MainActivity main = start();
        assertEquals(CHANNELS, texts(main.findViewById(R.id.tabLayout)));
        assertEquals(0, pager(main).getCurrentItem());

        List<String> pages = new ArrayList<>();
        for (String channel : CHANNELS) {
            tab(main, channel).performClick();
            pages.add(page(main).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("NewsListFragment", "NewsListFragment", "NewsListFragment", "NewsListFragment",
                "NewsListFragment", "NewsVideoFragment", "BeautyListFragment", "JokeListFragment"), pages);

        main.findViewById(R.id.img_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        main.findViewById(R.id.img_me).performClick();
        assertEquals(PersonSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Three taps on the logo, each more than a second after the last, show the device id.
        int toasts = ShadowToast.shownToastCount();
        for (int tap = 0; tap < 3; tap++) {
            if (tap > 0) {
                Thread.sleep(1100);
            }
            idle();
            assertEquals(toasts, ShadowToast.shownToastCount());
            main.findViewById(R.id.img_logo).performClick();
        }
        assertEquals(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsTheRetryViewAndRetryLoadsTheChannels() throws Exception {
        String base = pointAtAClosedPort();
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            View content = main.findViewById(R.id.fl_content);
            waitUntil(() -> find(content, "网络不可用，点击重试") != null);
            assertNull(main.findViewById(R.id.tabLayout));
            System.setProperty("news.api.base", base);
            find(content, "网络不可用，点击重试").performClick();
            waitUntil(() -> pager(main) != null && pager(main).getAdapter().getCount() == CHANNELS.size());
            assertNull(find(content, "网络不可用，点击重试"));
            assertTrue(main.findViewById(R.id.vp_container).isShown());
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * Home channel: the first page with a row kind per infoType and ads marked; a pull refresh puts
     * the next page on top above the "refresh here" row with the banner; more at the end until the
     * server has no more.
     */
    @Test
    public void newsListFirstPageRefreshMoreAndNoMore() throws Exception {
        List<Article> first = news(0, 0);
        MainActivity main = start();
        waitUntil(() -> rows(list(page(main))) == 10);
        XRecyclerView list = list(page(main));
        for (int i = 0; i < first.size(); i++) {
            Article article = first.get(i);
            View row = showRow(list, i);
            assertEquals(article.getTitle(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            int kind = article.getPosition();
            assertEquals(kind == 2, row.findViewById(R.id.img_news) != null);
            assertEquals(kind == 3 || kind == 4, row.findViewById(R.id.img_news_pic3) != null);
            String author = ((TextView) row.findViewById(R.id.tv_author)).getText().toString();
            assertEquals(article.isRead() && kind != 4 ? "广告" : article.getUrl(), author);
        }

        List<Article> second = news(0, 2);
        refresh(page(main));
        waitUntil(() -> rows(list) == 21);
        assertEquals(second.get(0).getTitle(), ((TextView) showRow(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(showRow(list, 10)).contains("上次看到这里，点击刷新"));
        assertEquals(first.get(0).getTitle(), ((TextView) showRow(list, 11).findViewById(R.id.tv_title)).getText().toString());
        TextView banner = page(main).getView().findViewById(R.id.tv_refresh_tip);
        assertTrue(banner.isShown());
        assertEquals("成功为您推荐10条新内容", banner.getText().toString());
        assertFalse(swipe(page(main)).isRefreshing());

        loadMore(list);
        waitUntil(() -> rows(list) == 29);
        assertEquals(news(0, 3).get(7).getTitle(), ((TextView) showRow(list, 28).findViewById(R.id.tv_title)).getText().toString());
        loadMore(list);
        waitUntil(() -> end(list).contains("没有更多了"));
        assertEquals(29, rows(list));

        // Offline, a refresh that fails says so in the banner.
        goOffline();
        String base = pointAtAClosedPort();
        try {
            refresh(page(main));
            waitUntil(() -> !swipe(page(main)).isRefreshing());
            assertEquals("网络不给力", banner.getText().toString());
            assertEquals(29, rows(list));
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * A success with an empty list: a channel's first load, and on an offline start the cached copy
     * of that reply, say there is no data; a refresh stops its spinner and more stops loading.
     */
    @Test
    public void newsListEmptySuccessSaysNoDataAndEndsRefreshAndMore() throws Exception {
        MainActivity main = start();
        Fragment home = page(main);
        waitUntil(() -> rows(list(home)) == 10);
        String base = pointAtAServerAnswering("{\"rc\":0,\"msg\":1,\"data\":[]}");
        try {
            emptyPageEndsRefreshAndMore(home);

            tab(main, "体育").performClick();
            Fragment sports = page(main);
            waitUntil(() -> find(sports.getView(), "无可用数据！") != null);
            cachedEmptyReplySaysNoData("体育");
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * Closing the screen as the banner of the home, video, beauty or joke channel starts to shrink
     * (1.5 s after the pull): the shrink ends with the page's views.
     */
    @Test
    public void closingWhileAChannelBannerShrinks() {
        for (String channel : Arrays.asList("推荐", "视频", "美女", "段子")) {
            MainActivity main = start();
            tab(main, channel).performClick();
            Fragment page = page(main);
            waitUntil(() -> rows(list(page)) == 10);
            swipe(page).setRefreshing(true);
            refresh(page);
            waitUntil(() -> rows(list(page)) > 10);
            ActivityController<MainActivity> shown = controller;
            controller = null;
            page.getView().findViewById(R.id.tv_refresh_tip).postDelayed(() -> shown.pause().stop().destroy(), 1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            assertNull(page.getView());
        }
    }

    /**
     * Tapping a row turns its title to the read colour and opens the screen of its kind; an ad also
     * sends the click report to the server.
     */
    @Test
    public void rowsOpenTheScreenOfTheirKind() {
        List<Article> first = news(0, 0);
        MainActivity main = start();
        waitUntil(() -> rows(list(page(main))) == 10);
        XRecyclerView list = list(page(main));
        int read = main.getResources().getColor(R.color.color_news_title_read);

        Set<String> opened = new HashSet<>();
        for (int i = 0; i < first.size(); i++) {
            Article article = first.get(i);
            View row = showRow(list, i);
            TextView title = row.findViewById(R.id.tv_title);
            assertTrue(read != title.getCurrentTextColor());
            int clicks = server.getClicks(article.getId());
            row.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(read, title.getCurrentTextColor());
            Class<?> expected = article.isRead() ? WebAdDetailActivity.class : article.getPosition() == 4
                    ? WebPicsActivity.class : article.getCount() == 1 ? NewsDetailActivity.class : WebActivity.class;
            assertEquals(expected.getName(), next.getComponent().getClassName());
            opened.add(expected.getSimpleName());
            assertEquals(article.getSource(), next.getStringExtra("url"));
            assertEquals(article.getId(), next.getLongExtra("id", 0));
            if (article.isRead()) {
                waitUntil(() -> server.getClicks(article.getId()) == clicks + 1);
            }
            if (expected != NewsDetailActivity.class) {
                // The web screens show the item's page, and back closes them.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup();
                assertEquals(article.getSource(), shadowOf((WebView) screen.get().findViewById(R.id.webView)).getLastLoadedUrl());
                screen.get().findViewById(R.id.img_back).performClick();
                assertTrue(screen.get().isFinishing());
                screen.pause().stop().destroy();
            }
            idle();
        }
        assertEquals(4, opened.size());
        // The title keeps the read colour when the row is drawn again.
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(read, ((TextView) showRow(list, 0).findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    /**
     * Re-tapping the news tab refreshes the shown channel once per 2 s window; the hot-tab intent
     * (the "more" rows of the recommend lists) goes back to the home channel and refreshes it.
     */
    @Test
    public void reTapAndTheHotTabIntentRefreshTheHomeChannel() {
        MainActivity main = start();
        Fragment home = page(main);
        waitUntil(() -> rows(list(home)) == 10);
        XRecyclerView list = list(home);

        main.findViewById(R.id.ll_menu_news).performClick();
        assertTrue(swipe(home).isRefreshing());
        waitUntil(() -> rows(list) == 21);
        assertFalse(swipe(home).isRefreshing());
        idle();
        main.findViewById(R.id.ll_menu_news).performClick();
        assertFalse(swipe(home).isRefreshing());

        // The "refresh here" row refreshes too: the next page goes on top and the row moves below it.
        showRow(list, 10).performClick();
        waitUntil(() -> rows(list) == 29);
        assertEquals(news(0, 3).get(0).getTitle(), ((TextView) showRow(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(showRow(list, 8)).contains("上次看到这里，点击刷新"));
        assertFalse(texts(showRow(list, 19)).contains("上次看到这里，点击刷新"));

        tab(main, "热点").performClick();
        assertEquals(1, pager(main).getCurrentItem());
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("show_hot_news_tab", true));
        assertEquals(0, pager(main).getCurrentItem());
        assertTrue(home == page(main));
        assertTrue(swipe(home).isRefreshing());
        waitUntil(() -> !swipe(home).isRefreshing());
    }

    /**
     * The beauty, joke and video channels list the first page, put the next one on top on refresh
     * and add more at the end.
     */
    @Test
    public void beautyJokeAndVideoChannelsListRefreshAndMore() throws Exception {
        MainActivity main = start();

        tab(main, "美女").performClick();
        Fragment beauty = page(main);
        List<Article> beautyFirst = news(11, 0);
        waitUntil(() -> rows(list(beauty)) == 10);
        XRecyclerView beautyList = list(beauty);
        assertTrue(texts(showRow(beautyList, 0)).contains(beautyFirst.get(0).getTitle()));
        assertNotNull(showRow(beautyList, 0).findViewById(R.id.img_pic));
        refresh(beauty);
        waitUntil(() -> rows(beautyList) == 20);
        assertTrue(texts(showRow(beautyList, 0)).contains(news(11, 2).get(0).getTitle()));
        assertEquals("成功为您推荐10条新内容", ((TextView) beauty.getView().findViewById(R.id.tv_refresh_tip)).getText().toString());
        loadMore(beautyList);
        waitUntil(() -> rows(beautyList) == 28);
        loadMore(beautyList);
        waitUntil(() -> end(beautyList).contains("没有更多了"));

        tab(main, "段子").performClick();
        Fragment jokes = page(main);
        waitUntil(() -> rows(list(jokes)) == 10);
        XRecyclerView jokeList = list(jokes);
        String firstJoke = texts(showRow(jokeList, 0)).get(0);
        assertTrue(firstJoke, firstJoke.contains("？”答：“"));
        refresh(jokes);
        waitUntil(() -> rows(jokeList) == 20);
        assertEquals(firstJoke, texts(showRow(jokeList, 10)).get(0));
        loadMore(jokeList);
        waitUntil(() -> rows(jokeList) == 30);
        loadMore(jokeList);
        waitUntil(() -> rows(jokeList) == 36);
        loadMore(jokeList);
        waitUntil(() -> end(jokeList).contains("没有更多了"));

        tab(main, "视频").performClick();
        Fragment videos = page(main);
        waitUntil(() -> rows(list(videos)) == 10);
        XRecyclerView videoList = list(videos);
        assertTrue(texts(showRow(videoList, 0)).contains("一分钟学会做红烧肉"));
        refresh(videos);
        waitUntil(() -> rows(videoList) == 20);
        assertTrue(texts(showRow(videoList, 0)).contains("一分钟学会做红烧肉（第2集）"));
        assertTrue(texts(showRow(videoList, 10)).contains("一分钟学会做红烧肉"));
        loadMore(videoList);
        waitUntil(() -> rows(videoList) == 30);
        assertTrue(texts(showRow(videoList, 29)).contains("古琴演奏《流水》（第3集）"));
    }

    /**
     * A success with an empty list on the video channel: the first load (a tap retries), and on an
     * offline start the cached copy of such a reply, say there is no data; a refresh stops its
     * spinner and more stops loading.
     */
    @Test
    public void videoChannelEmptySuccessSaysNoDataAndEndsRefreshAndMore() throws Exception {
        MainActivity main = start();
        String empty = "{\"rc\":1,\"msg\":1,\"data\":[]}";
        String base = pointAtAServerAnswering(empty);
        try {
            tab(main, "视频").performClick();
            Fragment videos = page(main);
            waitUntil(() -> find(videos.getView(), "无可用数据！") != null);
            System.setProperty("news.api.base", base);
            tap(videos.getView(), "无可用数据！");
            waitUntil(() -> rows(list(videos)) == 10);

            pointAtAServerAnswering(empty);
            emptyPageEndsRefreshAndMore(videos);
            cachedEmptyReplySaysNoData("视频");
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * A success with an empty list (the stand-in never sends one) ends the beauty and joke lists'
     * loading view in the empty view, and their refresh spinner and load-more footer, rows kept.
     */
    @Test
    public void beautyAndJokeEmptyPagesEndTheirLoadingViews() throws Exception {
        MainActivity main = start();
        String base = pointAtAServerAnswering("{\"rc\":0,\"msg\":1,\"data\":[]}");
        try {
            tab(main, "美女").performClick();
            Fragment beauty = page(main);
            waitUntil(() -> find(beauty.getView(), "无可用数据！") != null);
            tab(main, "段子").performClick();
            Fragment jokes = page(main);
            // The jokes' "no data" answer (rc 0) shows the empty view already; a retry gets a success.
            waitUntil(() -> find(jokes.getView(), "无可用数据！") != null);
            pointAtAServerAnswering("{\"rc\":1,\"msg\":1,\"data\":[]}");
            tap(jokes.getView(), "无可用数据！");
            waitUntil(() -> find(jokes.getView(), "无可用数据！") != null);

            System.setProperty("news.api.base", base);
            tap(jokes.getView(), "无可用数据！");
            waitUntil(() -> rows(list(jokes)) == 10);
            tap(beauty.getView(), "无可用数据！");
            waitUntil(() -> rows(list(beauty)) == 10);
            pointAtAServerAnswering("{\"rc\":1,\"msg\":1,\"data\":[]}");
            emptyPageEndsRefreshAndMore(jokes);
            tab(main, "美女").performClick();
            pointAtAServerAnswering("{\"rc\":0,\"msg\":1,\"data\":[]}");
            emptyPageEndsRefreshAndMore(beauty);
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * Offline, the beauty channel ends its loading view in the empty view while nothing is cached
     * for it (its retry goes to the network), and later shows the list cached for it.
     */
    @Test
    public void beautyOfflineShowsTheEmptyViewOrItsCache() {
        MainActivity main = start();
        goOffline();
        tab(main, "美女").performClick();
        Fragment beauty = page(main);
        waitUntil(() -> find(beauty.getView(), "无可用数据！") != null);
        tap(beauty.getView(), "无可用数据！");
        waitUntil(() -> rows(list(beauty)) == 10);

        controller.pause().stop().destroy();
        MainActivity again = start();
        tab(again, "美女").performClick();
        waitUntil(() -> rows(list(page(again))) == 10);
        assertTrue(texts(showRow(list(page(again)), 0)).contains(news(11, 0).get(0).getTitle()));
    }

    // ---------------------------------------------------------------- helpers

    private static List<Article> news(long channel, int page) {
        try {
            return new NewsListParser().parse(ApiClient.getInstance().getNewsList("x", page, channel).blockingFirst()).getData();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.vp_container);
    }

    private static Fragment page(MainActivity main) {
        return ((ChannelPagerAdapter) pager(main).getAdapter()).getPrimaryItem();
    }

    private static View tab(MainActivity main, String name) {
        return find(main.findViewById(R.id.tabLayout), name);
    }

    /** The page's list, or null while a state view (loading, error) stands in its place. */
    private static XRecyclerView list(Fragment page) {
        return page.getView() == null ? null : first(page.getView(), XRecyclerView.class);
    }

    private static SwipeRefreshLayout swipe(Fragment page) {
        return first(page.getView(), SwipeRefreshLayout.class);
    }

    private static void refresh(Fragment page) {
        pull(swipe(page));
    }

    /** A refresh and a load-more that get an empty page stop the spinner and end the footer. */
    private static void emptyPageEndsRefreshAndMore(Fragment page) {
        XRecyclerView list = list(page);
        swipe(page).setRefreshing(true);
        refresh(page);
        waitUntil(() -> !swipe(page).isRefreshing());
        loadMore(list);
        assertTrue(ReflectionHelpers.<Boolean>getField(list, "isLoadingData"));
        waitUntil(() -> !ReflectionHelpers.<Boolean>getField(list, "isLoadingData"));
        assertEquals(10, rows(list));
    }

    /**
     * Offline, a new screen opens the channel from its cache, which holds an empty success: the
     * loading view gives way to the no-data view.
     */
    private void cachedEmptyReplySaysNoData(String channel) {
        goOffline();
        controller.pause().stop().destroy();
        MainActivity again = start();
        tab(again, channel).performClick();
        Fragment cached = page(again);
        assertNotNull(find(cached.getView(), "正在努力加载中..."));
        waitUntil(() -> find(cached.getView(), "无可用数据！") != null);
    }

    /** The texts at the end of the list, scrolled to the bottom: the load-more footer's among them. */
    private static List<String> end(XRecyclerView list) {
        list.scrollToPosition(list.getWrapAdapter().getItemCount() - 1);
        idle();
        list.scrollBy(0, list.getHeight());
        idle();
        return texts(list.getChildAt(list.getChildCount() - 1));
    }
}
