/*
 * Robolectric tests that drive the news detail screen end to end. Each test fetches native items
 * from the list API through NewsListParser, starts NewsDetailActivity with the intent
 * NewsNavigator builds, and waits for the WebView to receive page HTML. It then taps buttons and
 * checks started intents, toasts, database records, the font popup and theme events. Every
 * controller started through open is kept in opened and torn down in close. close also unregisters
 * from EventBus and returns ThemeManager to day mode, because that state is shared across tests.
 * Tests that break the network restore the news.api.base property in a finally block so later
 * calls reach the test server again.
 */
package com.belrerel.news.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.web.NewsNavigator;
import com.belrerel.news.web.WebErrorReportActivity;
import com.belrerel.news.web.WebPicViewActivity;
import com.belrerel.news.widget.refresh.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.belrerel.news.TestViews.find;
import static com.belrerel.news.TestViews.idle;
import static com.belrerel.news.TestViews.rows;
import static com.belrerel.news.TestViews.showRow;
import static com.belrerel.news.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an article: NewsDetailActivity opened as a news row opens it (NewsNavigator), with its
 * recommendations, favourite, text size, night mode, picture view and the error report screen.
 */
public class NewsDetailActivityTest extends AppTestBase {

    /**
     * Controllers started through open, kept so close can pause, stop and destroy each one after
     * the test, whatever the test left running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Types of the BaseEvents received while this test is registered on EventBus. Only the night
     * mode test registers, so in other tests it stays empty.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * Collects each event's type. The night mode test expects 2 when switching to night, then 1
     * when switching back to day.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getType());
    }

    @After
    public void close() {
        // Unregistered before the activities are destroyed, so no event posted during teardown is
        // recorded.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            // Runs the lifecycle back down in order, matching what setup brought up.
            controller.pause().stop().destroy();
        }
        // The skin engine outlives the test: leave it in day mode even when a test stopped midway.
        if (!ThemeManager.getInstance().isDayMode()) {
            // Nothing waits on the result, so both callbacks are empty.
            ThemeManager.getInstance().switchToDay(new ThemeManager.NightModeListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /** The first native (count 1) news items of the technology channel, as the list parses them. */
    private static List<Article> nativeNews() {
        try {
            List<Article> found = new ArrayList<>();
            // blockingFirst waits synchronously for the first emission, so the parsed list is
            // complete when the loop runs. Only count 1 items are kept, since count 1 is what
            // makes NewsNavigator open NewsDetailActivity; read items and position 4 items are
            // also dropped.
            for (Article a : new NewsListParser().parse(ApiClient.getInstance().getNewsList("x", 0, 2).blockingFirst()).getData()) {
                if (a.getCount() == 1 && !a.isRead() && a.getPosition() != 4) {
                    found.add(a);
                }
            }
            return found;
        } catch (Exception e) {
            // Wraps checked failures so that callers need no throws clause and the test fails with
            // the cause attached.
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the returned activity is showing its views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Starts the detail screen with the intent NewsNavigator sends for the item. */
    private NewsDetailActivity openDetail(Article article) {
        // A bare Activity serves as the launching context, so the intent NewsNavigator starts can
        // be captured from its shadow.
        Activity list = open(Activity.class, null);
        NewsNavigator.openNews(list, article);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Confirms the navigator picked the detail screen for this count 1 item before that intent
        // is used.
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return open(NewsDetailActivity.class, intent);
    }

    /**
     * Waits for the article and lets the page finish loading, as the WebView reports it. The page
     * holds '#' colours and '%' signs, so it must go in as data with a base URL: plain loadData
     * would read the first '#' as the start of a fragment and cut the page there.
     */
    private static WebView loaded(NewsDetailActivity detail) {
        // Polls until the WebView exists and its shadow has recorded a loadDataWithBaseURL call,
        // meaning the article arrived and the HTML was built.
        waitUntil(() -> detail.findViewById(R.id.detail_webview) != null
                && shadowOf((WebView) detail.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL() != null);
        WebView web = detail.findViewById(R.id.detail_webview);
        // Robolectric's WebView never finishes loading by itself, so onPageFinished is called by
        // hand. This lets the screen run its after-load steps, such as the msize script and hiding
        // the loading text.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        // Runs the main-looper work that onPageFinished posted before the caller asserts.
        idle();
        return web;
    }

    @Test
    public void articleIsShownWithItsRecommendationsAndTheMoreRowOpensTheHotTab() {
        List<Article> news = nativeNews();
        Article article = news.get(0);
        NewsDetailActivity detail = openDetail(article);
        WebView web = loaded(detail);

        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(article.getTitle()));
        // The body text is built from the title behind a fixed lead-in, so the title appears twice
        // in the HTML.
        assertTrue(html.contains("记者从有关方面获悉，" + article.getTitle()));
        // Day mode colours: the page is built with the white background and not the night one.
        assertTrue(html.contains("background:#fff"));
        assertFalse(html.contains("background:#2b2b2b"));
        // After the page finishes, the last URL is the medium-size script, matching the middle
        // radio button that is checked by default.
        assertEquals("javascript:msize()", shadowOf(web).getLastLoadedUrl());
        assertNull(find(detail.getWindow().getDecorView(), "正在努力加载中..."));

        XRecyclerView recommend = detail.findViewById(R.id.detail_recyclerView);
        // The wrapping adapter counts more than the recommended items; the row at index
        // rows(recommend) is used below as the more row.
        assertEquals(1 + 5 + 2, recommend.getWrapAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        // The bound is inclusive so that the last index, the more row, is read too.
        for (int position = 0; position <= rows(recommend); position++) {
            texts.addAll(texts(showRow(recommend, position)));
        }
        assertTrue(texts.toString(), texts.contains(news.get(1).getTitle()));
        // The open article is left out of its own recommendations.
        assertFalse(texts.contains(article.getTitle()));

        // Tapping a recommended row starts another detail screen for that item, carrying its id in
        // the id extra.
        showRow(recommend, rowOf(recommend, news.get(1).getTitle())).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(news.get(1).getId(), next.getLongExtra("id", 0));

        // The row at index rows(recommend) is the more row. It starts MainActivity with
        // show_hot_news_tab set and finishes the detail screen.
        showRow(recommend, rows(recommend)).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("show_hot_news_tab", false));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void failuresShowTheEmptyOrRetryViewAndAFailedPageShowsErrorHtml() throws Exception {
        List<Article> news = nativeNews();
        Article gone = news.get(0);
        // Id 99999 is unknown to the test server, so the screen shows its empty view, "无可用数据！",
        // instead of the page.
        gone.setId(99999);
        NewsDetailActivity empty = openDetail(gone);
        waitUntil(() -> find(empty.getWindow().getDecorView(), "无可用数据！") != null);

        // The returned value is the previous base, which the finally block puts back so the retry
        // below and later tests reach the server again, even when waitUntil fails.
        String base = pointAtAClosedPort();
        NewsDetailActivity down;
        try {
            down = openDetail(news.get(1));
            waitUntil(() -> find(down.getWindow().getDecorView(), "网络不可用，点击重试") != null);
        } finally {
            System.setProperty("news.api.base", base);
        }
        // The base is working again by now, so tapping the retry view loads the article and
        // removes that view.
        find(down.getWindow().getDecorView(), "网络不可用，点击重试").performClick();
        WebView web = loaded(down);
        assertNull(find(down.getWindow().getDecorView(), "网络不可用，点击重试"));

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", "http://127.0.0.1/");
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(down.getAssets().open("error.html"));
    }

    @Test
    public void favouriteErrorReportAndPictureButtons() throws Exception {
        Article article = nativeNews().get(1);
        NewsDetailActivity detail = openDetail(article);
        WebView web = loaded(detail);
        ImageView favourite = detail.findViewById(R.id.img_favorite);
        // resId compares drawables by the resource they were made from, so the icon state can be
        // checked without comparing bitmaps.
        assertEquals(R.drawable.ic_favorite_normal, resId(favourite));

        favourite.performClick();
        idle();
        // The toast text starts with a space, and the comparison keeps it.
        assertEquals(" 收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, resId(favourite));
        // This is the only favourite written so far, so it is the first record.
        FavoriteRecord record = SyezonNewsApp.getDbManager().getRecordDao().queryAllFavorites().get(0);
        // A news favourite is stored with type 1 and the article id as its target.
        assertEquals(1, record.getType());
        assertEquals(article.getId(), record.getTargetId());
        assertEquals(0, record.getDeleted());

        // Opened again, the screen shows the item as a favourite; a tap there removes it.
        NewsDetailActivity again = openDetail(article);
        ImageView favouriteAgain = again.findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_favorite, resId(favouriteAgain));
        favouriteAgain.performClick();
        idle();
        assertEquals(" 取消收藏！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_normal, resId(favouriteAgain));
        // Removing a favourite keeps the record and marks it deleted 1 rather than dropping the
        // row.
        assertEquals(1, SyezonNewsApp.getDbManager().getRecordDao().queryAllFavorites().get(0).getDeleted());

        // The first detail screen is still open, so its error button can start the report screen
        // with the article id.
        detail.findViewById(R.id.img_error).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebErrorReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(article.getId(), report.getLongExtra("error_news_id", 0));

        // A picture tapped in the page (the page script calls the bridge) opens the picture view.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The first img tag in the built HTML supplies a real picture URL for the bridge call.
        assertTrue(img.find());
        // The page script reaches the app through the object registered under webImgInterface. It
        // is called by reflection, and setAccessible lets the call through even if the bridge
        // class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("webImgInterface");
        Method clicked = bridge.getClass().getMethod("imgClicked", int.class, int.class, String.class);
        clicked.setAccessible(true);
        clicked.invoke(bridge, 2, 1, img.group(1));
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebPicViewActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(img.group(1), picture.getStringExtra("pic_url"));
        WebPicViewActivity view = open(WebPicViewActivity.class, picture);
        ImageView pic = view.findViewById(R.id.img_pic);
        // Polls until the picture view has replaced its default placeholder with a loaded bitmap.
        waitUntil(() -> pic.getDrawable() instanceof BitmapDrawable && resId(pic) != R.drawable.ic_news_default);
    }

    @Test
    public void textSizeIsStoredForTheNextArticleAndNightModeSwitchesSkinAndPage() {
        List<Article> news = nativeNews();
        NewsDetailActivity detail = openDetail(news.get(0));
        WebView web = loaded(detail);

        detail.findViewById(R.id.img_font_size).performClick();
        idle();
        // The font button shows a PopupWindow; the shadow application returns the latest one
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_dark).getVisibility());
        View sizes = popup.getContentView();
        assertTrue(((RadioButton) sizes.findViewById(R.id.rb_text_size_middle)).isChecked());
        sizes.findViewById(R.id.rb_text_size_large).performClick();
        // Large sends the lsize script and stores a font scale of 1.15. Small, below, sends ssize
        // and stores 0.85.
        assertEquals("javascript:lsize()", shadowOf(web).getLastLoadedUrl());
        assertEquals(1.15f, ThemeManager.getInstance().getFontScale(), 0f);
        sizes.findViewById(R.id.rb_text_size_small).performClick();
        assertEquals("javascript:ssize()", shadowOf(web).getLastLoadedUrl());
        assertEquals(0.85f, ThemeManager.getInstance().getFontScale(), 0f);
        detail.findViewById(R.id.view_dark).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, detail.findViewById(R.id.view_dark).getVisibility());

        // Registered only now, so events holds just the theme switches that follow.
        EventBus.getDefault().register(this);
        ImageView night = detail.findViewById(R.id.img_night_mode);
        night.performClick();
        idle();
        assertFalse(ThemeManager.getInstance().isDayMode());
        // Switching to night posts one event of type 2, the page gets the night script, and the
        // button shows its day-night icon.
        assertEquals(Arrays.asList(2), events);
        assertEquals("javascript:night()", shadowOf(web).getLastLoadedUrl());
        assertEquals(R.drawable.ic_night_mode_day_night, resId(night));

        // The next article opens with the stored size and in night colours.
        NewsDetailActivity next = openDetail(news.get(1));
        // The next article's HTML is built with the night background, and after loading it also
        // receives the night script.
        WebView nextWeb = loaded(next);
        assertTrue(shadowOf(nextWeb).getLastLoadDataWithBaseURL().data.contains("background:#2b2b2b"));
        assertEquals("javascript:night()", shadowOf(nextWeb).getLastLoadedUrl());
        next.findViewById(R.id.img_font_size).performClick();
        idle();
        View nextSizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The stored scale of 0.85 makes the small button the checked one on the new screen.
        assertTrue(((RadioButton) nextSizes.findViewById(R.id.rb_text_size_small)).isChecked());

        // The first screen's night button still works: it switches back to day, posts type 1 and
        // sends the day script to its own WebView.
        night.performClick();
        idle();
        assertTrue(ThemeManager.getInstance().isDayMode());
        assertEquals(Arrays.asList(2, 1), events);
        assertEquals("javascript:day()", shadowOf(web).getLastLoadedUrl());
        assertEquals(R.drawable.ic_night_mode_night, resId(night));
    }

    /**
     * The error report screen as the detail's error button opens it: seven reasons, submit
     * enabled once one is chosen, the report reaches the server and the screen closes; failures
     * toast and keep it open.
     */
    @Test
    public void errorReportSendsTheChosenReasonAndToastsFailures() throws Exception {
        Article article = nativeNews().get(0);
        NewsDetailActivity detail = openDetail(article);
        loaded(detail);
        detail.findViewById(R.id.img_error).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        WebErrorReportActivity report = open(WebErrorReportActivity.class, intent);
        RadioGroup reasons = report.findViewById(R.id.rg_error_type);
        assertEquals(Arrays.asList("低俗色情", "广告", "标题有误", "内容重复", "错别字", "排版错误", "其他"), texts(reasons));
        Button submit = report.findViewById(R.id.btn_submit);
        // Submit stays disabled until a reason is chosen.
        assertFalse(submit.isEnabled());
        report.findViewById(R.id.rb_error_letter_wrong).performClick();
        assertTrue(submit.isEnabled());
        // The count of reports before submitting, so the new report is found at index reports.
        int reports = server.getErrorReports().size();
        submit.performClick();
        // A successful submit finishes the report screen.
        waitUntil(report::isFinishing);
        assertEquals(" 提交成功！", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.getErrorReports().get(reports);
        assertEquals(String.valueOf(article.getId()), sent.get("newsId"));
        assertEquals("5", sent.get("errorType"));

        // The server doesn't know the item: the screen stays with a toast.
        Intent unknown = new Intent(intent).putExtra("error_news_id", 99999L);
        // The same intent with id 99999, which the server refuses: the screen toasts and stays
        // open.
        WebErrorReportActivity refused = open(WebErrorReportActivity.class, unknown);
        refused.findViewById(R.id.rb_error_other).performClick();
        // Idles so the selection's enable of submit has run before submit is clicked.
        idle();
        refused.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> " 提交失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        // The network fails.
        String base = pointAtAClosedPort();
        try {
            WebErrorReportActivity offline = open(WebErrorReportActivity.class, intent);
            offline.findViewById(R.id.rb_error_ad).performClick();
            idle();
            offline.findViewById(R.id.btn_submit).performClick();
            waitUntil(() -> "当前网络不给力，请检查网络后重试！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(offline.isFinishing());
        } finally {
            System.setProperty("news.api.base", base);
        }
        // Only the first submit reached the server's list; the refused and the offline reports did
        // not add one.
        assertEquals(reports + 1, server.getErrorReports().size());
    }

    // ---------------------------------------------------------------- helpers

    private static int resId(ImageView view) {
        // Reads the resource id the drawable was created from, via its Robolectric shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int rowOf(XRecyclerView list, String title) {
        for (int position = 0; position <= rows(list); position++) {
            if (texts(showRow(list, position)).contains(title)) {
                return position;
            }
        }
        return -1;
    }
}
