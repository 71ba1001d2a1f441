/*
 * UI tests for the search screen under Robolectric, talking to the server named by the
 * "news.api.base" system property. Most tests open search as a user would, through the news tab's
 * search icon, and poll with waitUntil because loads finish later. TestViews helpers find views by
 * class or text, tap rows, scroll for more and count rows. The results and articles helpers fetch
 * and parse the same pages the screen shows, so expected titles come from the server, not from
 * constants. Tests that point the property at a closed port or a fixed-reply server restore it in
 * finally blocks, and close destroys the one SearchActivity held in controller.
 */
package com.belrerel.news.search;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.search.RecommendFragment;
import com.belrerel.news.bussiness.search.SearchActivity;
import com.belrerel.news.bussiness.search.SearchResultFragment;
import com.belrerel.news.bussiness.search.adapter.RecommendListAdapter;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.widget.refresh.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.belrerel.news.TestViews.find;
import static com.belrerel.news.TestViews.first;
import static com.belrerel.news.TestViews.idle;
import static com.belrerel.news.TestViews.loadMore;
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
 * Search, opened from the news tab's search icon, against the stand-in server.
 */
public class SearchTest extends AppTestBase {

    /** A word in a dozen titles: a full page and a short second one. */
    private static final String KEYWORD = "进入新阶段";

    /**
     * The search screen of the current test; openFromNewsTab and some tests set it, and close
     * tears it down.
     */
    private ActivityController<SearchActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            // Runs the full pause, stop, destroy sequence so the screen's lifecycle ends before
            // the next test.
            controller.pause().stop().destroy();
        }
    }

    /**
     * The recommend list comes first: its title row, the server's recommendations and the "more"
     * row, which opens the main screen on the hot tab and closes search.
     */
    @Test
    public void recommendListAndItsMoreRow() {
        SearchActivity search = openFromNewsTab();
        // the loading view stands in the list's place until the first load is in
        waitUntil(() -> first(fragment(search, RecommendFragment.class).getView(), XRecyclerView.class) != null);
        XRecyclerView list = first(fragment(search, RecommendFragment.class).getView(), XRecyclerView.class);
        // More than 2 items means at least one article row beyond the refresh header and the title
        // row.
        waitUntil(() -> list.isShown() && list.getWrapAdapter().getItemCount() > 2);
        // The same recommendations are fetched directly to learn what the list should hold.
        List<Article> recommended = articles(ApiClient.getInstance().getRecommendList("x").blockingFirst());

        // the wrapper's refresh header, the title row, the rows, the "more" row
        assertEquals(recommended.size() + 3, list.getWrapAdapter().getItemCount());
        assertNotNull(find(showRow(list, 0), "相关推荐"));
        for (int i = 0; i < recommended.size(); i++) {
            assertEquals(recommended.get(i).getTitle(), title(showRow(list, i + 1)));
        }
        tap(showRow(list, recommended.size() + 1), "查看更多");
        Intent main = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked, through the show_hot_news_tab extra, to open on the hot tab.
        assertTrue(main.getBooleanExtra("show_hot_news_tab", false));
        assertTrue(search.isFinishing());
    }

    /**
     * The search action: an empty field only asks for a keyword; a keyword shows its results with
     * the keyword highlighted, more at the end until the last page, and the same keyword searched
     * again starts from its first page.
     */
    @Test
    public void keywordResultsHighlightMoreAndSearchAgain() {
        SearchActivity search = openFromNewsTab();
        Fragment recommend = fragment(search, RecommendFragment.class);
        // The test waits for the recommend list to load first, so it is known to be shown before
        // searching.
        waitUntil(() -> first(recommend.getView(), XRecyclerView.class).getWrapAdapter().getItemCount() > 2);
        EditText field = search.findViewById(R.id.edit_search);

        // With an empty field only the toast appears, and the recommend list stays visible.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(" 请输入关键字！", ShadowToast.getTextOfLatestToast());
        assertTrue(recommend.getView().isShown());

        // The keyword must give a full page of 10, a short second page and nothing on page 3; the
        // row counts below depend on this.
        List<Article> page1 = results(KEYWORD, 1);
        List<Article> page2 = results(KEYWORD, 2);
        assertEquals(10, page1.size());
        assertTrue(page2.size() > 0 && page2.size() < 10);
        assertTrue(results(KEYWORD, 3).isEmpty());

        field.setText(KEYWORD);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultFragment results = fragment(search, SearchResultFragment.class);
        // list(results) is read again on each poll, because the result list replaces the loading
        // view only when the data arrives.
        waitUntil(() -> rows(list(results)) == 10);
        XRecyclerView list = list(results);
        assertFalse(recommend.getView().isShown());
        int highlight = search.getResources().getColor(R.color.color_text_search_result_high_light);
        for (int i = 0; i < 10; i++) {
            TextView title = showRow(list, i).findViewById(R.id.tv_title);
            assertEquals(page1.get(i).getTitle(), title.getText().toString());
            int at = title.getText().toString().indexOf(KEYWORD);
            assertTrue(at >= 0);
            // Exactly one colour span must cover exactly the keyword's first occurrence in the
            // title, in the highlight colour.
            ForegroundColorSpan[] spans = ((Spanned) title.getText()).getSpans(at, at + KEYWORD.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(highlight, spans[0].getForegroundColor());
            assertEquals(at, ((Spanned) title.getText()).getSpanStart(spans[0]));
            assertEquals(at + KEYWORD.length(), ((Spanned) title.getText()).getSpanEnd(spans[0]));
        }

        loadMore(list);
        // For example, a second page of 2 makes 12 rows.
        int all = 10 + page2.size();
        waitUntil(() -> rows(list) == all);
        assertEquals(page2.get(0).getTitle(), title(showRow(list, 10)));
        assertEquals(page2.get(page2.size() - 1).getTitle(), title(showRow(list, all - 1)));
        // past the last page: nothing is added and the footer stops loading
        loadMore(list);
        // The footer is at all + 1 in the wrapped adapter: header at 0, rows 1 to all, then the
        // footer.
        android.view.View footer = list.getLayoutManager().findViewByPosition(all + 1);
        assertTrue(texts(footer).contains("正在加载..."));
        // The footer stops showing its loading text once the empty page is in, and the row count
        // stays the same.
        waitUntil(() -> !texts(footer).contains("正在加载..."));
        assertEquals(all, rows(list));

        // Searching the same keyword again reloads page 1 and replaces the rows, so the count
        // drops back to 10.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(list(results)) == 10);
        assertEquals(page1.get(0).getTitle(), title(showRow(list(results), 0)));
        assertEquals(page1.get(9).getTitle(), title(showRow(list(results), 9)));
    }

    /**
     * With the server out of reach the recommend list and the search show their error views, and
     * retry loads once it is back; a keyword without hits shows the "no results" view; cancel
     * closes search.
     */
    @Test
    public void errorViewsRetryNoResultsAndCancel() throws Exception {
        // The working base is saved so that each outage can be undone and finally can restore it.
        String base = System.getProperty("news.api.base");
        try {
            pointAtAClosedPort();
            SearchActivity search = openFromNewsTab();
            Fragment recommend = fragment(search, RecommendFragment.class);
            waitUntil(() -> find(recommend.getView(), "加载失败，点击重试") != null);
            // The base is restored before tapping retry, so the retry reaches the server.
            System.setProperty("news.api.base", base);
            tap(recommend.getView(), "加载失败，点击重试");
            waitUntil(() -> first(recommend.getView(), XRecyclerView.class) != null
                    && first(recommend.getView(), XRecyclerView.class).getWrapAdapter().getItemCount() > 2);
            assertNull(find(recommend.getView(), "加载失败，点击重试"));

            pointAtAClosedPort();
            EditText field = search.findViewById(R.id.edit_search);
            field.setText(KEYWORD);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            SearchResultFragment results = fragment(search, SearchResultFragment.class);
            // The search error view shows a text of its own, different from the recommend list's.
            waitUntil(() -> find(results.getView(), "网络不可用，点击重试") != null);
            System.setProperty("news.api.base", base);
            tap(results.getView(), "网络不可用，点击重试");
            waitUntil(() -> rows(list(results)) == 10);
            assertEquals(results(KEYWORD, 1).get(0).getTitle(), title(showRow(list(results), 0)));

            // A keyword with no hits shows the no-results view in place of the list, so list
            // returns null.
            field.setText("无此内容");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil(() -> find(results.getView(), "没有找到相关内容，点击重试") != null);
            assertNull(list(results));

            search.findViewById(R.id.tv_search_cancel).performClick();
            assertTrue(search.isFinishing());
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /**
     * A recommend row bound again to another article (as a recycled row is) shows that article: an
     * unread one's title in the normal colour, and without pictures of its own none of the last
     * article's pictures.
     */
    @Test
    public void reboundRecommendRowsDropTheReadColourAndPicturesOfTheLastArticle() {
        // Built directly rather than from the news tab, because the activity only serves as
        // context for the adapter.
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        int read = search.getResources().getColor(R.color.color_news_title_read);
        int normal = search.getResources().getColor(R.color.color_text_title);
        // One picture URL on the server fills every picture slot.
        String pic = System.getProperty("news.api.base") + "img/n1_1.png";
        // 1 text, 2 one picture, 3 text and pictures, 4 pictures
        for (int type = 1; type <= 4; type++) {
            RecommendListAdapter adapter = new RecommendListAdapter(search);
            // The holder is made for view type type, and article sets the position to the same
            // number.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(search), type);
            TextView title = holder.itemView.findViewById(R.id.tv_title);
            // Type 2 uses img_news and the others img_news_pic1; a layout with neither gives null,
            // and the picture checks are skipped.
            ImageView image = holder.itemView.findViewById(type == 2 ? R.id.img_news : R.id.img_news_pic1);
            // The read flag goes to setLiked, and the first bind must show the title in the read
            // colour.
            adapter.replaceItems(Collections.singletonList(article(type, true, Arrays.asList(pic, pic, pic))));
            adapter.onBindViewHolder(holder, 0);
            assertEquals(read, title.getCurrentTextColor());
            if (image != null) {
                // The test waits until the loaded picture has replaced the default drawable, so
                // the rebind below has a picture to clear.
                waitUntil(() -> resId(image) != R.drawable.ic_news_default);
            }
            // The same holder is bound again to an unread article with no pictures.
            adapter.replaceItems(Collections.singletonList(article(type, false, new ArrayList<String>())));
            adapter.onBindViewHolder(holder, 0);
            assertEquals("type " + type, normal, title.getCurrentTextColor());
            if (image != null) {
                assertEquals("type " + type, R.drawable.ic_news_default, resId(image));
            }
        }
    }

    /** A first recommend load that succeeds with no articles shows the empty view, not the spinner. */
    @Test
    public void recommendLoadWithNoArticlesShowsTheEmptyView() throws Exception {
        // pointAtAServerAnswering returns the previous base so finally can restore it.
        String base = pointAtAServerAnswering("{\"rc\":0,\"msg\":1,\"data\":[]}");
        try {
            controller = Robolectric.buildActivity(SearchActivity.class).setup();
            Fragment recommend = fragment(controller.get(), RecommendFragment.class);
            waitUntil(() -> find(recommend.getView(), "无可用数据！") != null);
            // Besides the empty text appearing, the loading text must be gone.
            assertNull(find(recommend.getView(), "正在努力加载中..."));
        } finally {
            System.setProperty("news.api.base", base);
        }
    }

    /** A load-more that succeeds with no articles ends the list's loading, so load-more works again. */
    @Test
    public void loadMoreWithNoArticlesEndsLoadingAndLoadsAgainLater() throws Exception {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        EditText field = search.findViewById(R.id.edit_search);
        field.setText(KEYWORD);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultFragment results = fragment(search, SearchResultFragment.class);
        waitUntil(() -> rows(list(results)) == 10);
        XRecyclerView list = list(results);
        // The server is switched only after the first page has loaded, so only the load-more gets
        // the empty reply.
        String base = pointAtAServerAnswering("{\"rc\":0,\"msg\":1,\"data\":[]}");
        try {
            loadMore(list);
            // The private isLoadingData flag, read by reflection, is true right after the scroll
            // and must fall back to false.
            assertTrue(ReflectionHelpers.<Boolean>getField(list, "isLoadingData"));
            waitUntil(() -> !ReflectionHelpers.<Boolean>getField(list, "isLoadingData"));
        } finally {
            System.setProperty("news.api.base", base);
        }
        assertEquals(10, rows(list));
        // With the base restored, this load-more fetches the real page 2.
        loadMore(list);
        waitUntil(() -> rows(list) == 10 + results(KEYWORD, 2).size());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the news tab's search icon and starts the screen it asks for. */
    private SearchActivity openFromNewsTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.img_search).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is destroyed once its intent is captured, so only search stays alive.
        main.pause().stop().destroy();
        // Search is built with the captured intent, so it gets whatever extras the main screen
        // set.
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static <T extends Fragment> T fragment(SearchActivity search, Class<T> type) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Failing with the fragment's class name shows which fragment was missing.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The result list, or null while a state view stands in its place. */
    private static XRecyclerView list(Fragment results) {
        return first(results.getView(), XRecyclerView.class);
    }

    private static String title(android.view.View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The server's page of results for the keyword (empty when it has none). */
    private static List<Article> results(String keyword, int page) {
        // Builds the JSON search body from the keyword and a cid, and sends it for the given page.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                "{\"keyword\":\"" + keyword + "\",\"cid\":\"x\"}");
        return articles(ApiClient.getInstance().search(body, page).blockingFirst());
    }

    /**
     * The position is set to type, liked to the read flag and the tags to the picture URLs.
     */
    private static Article article(int type, boolean read, List<String> pictures) {
        Article article = new Article();
        article.setTitle("标题" + type);
        article.setPosition(type);
        article.setLiked(read);
        article.setTags(pictures);
        return article;
    }

    private static int resId(ImageView view) {
        // Robolectric's shadow reports the resource id the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<Article> articles(String json) {
        try {
            List<Article> data = new NewsListParser().parse(json).getData();
            // Null data, as for a page past the end, becomes an empty list so callers can use size
            // and isEmpty, and parse exceptions fail the test as AssertionError.
            return data == null ? new ArrayList<Article>() : data;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
