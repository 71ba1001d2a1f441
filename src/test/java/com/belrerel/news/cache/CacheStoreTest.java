/*
 * Checks CacheStore, a response store keyed by store name and key, where the last put wins and the
 * value survives into a new instance. Then it runs the news screen online until the first list
 * title shows, turns the network off, and starts a new screen that must show the same title. The
 * channel whose count is 3 is the one without a cached body. Its page must end in the retry text
 * with no visible progress bar.
 */
package com.belrerel.news.cache;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.home.adapter.ChannelPagerAdapter;
import com.belrerel.news.parser.NewsListParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.belrerel.news.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The response cache, and the lists reading it when the network is off.
 */
public class CacheStoreTest extends AppTestBase {

    @Test
    public void keepsTheLastBodyPerStoreAcrossInstances() {
        Application app = RuntimeEnvironment.getApplication();
        new CacheStore(app, "news_list_cache").put("k", "{\"rc\":0}");
        // A second instance with the same store name overwrites the key that the first one wrote.
        new CacheStore(app, "news_list_cache").put("k", "{\"rc\":1}");
        assertEquals("{\"rc\":1}", new CacheStore(app, "news_list_cache").get("k"));
        assertNull(new CacheStore(app, "news_list_cache").get("other"));
        // The same key under a different store name is not found, so stores do not share entries.
        assertNull(new CacheStore(app, "joke_list_cache").get("k"));
    }

    /**
     * Online, the news tab caches its channels and first list; offline, a new MainActivity shows both
     * from the cache, and the joke channel, never cached, ends its loading view in the retry view.
     */
    @Test
    public void offlineListsShowTheCachedBodyOrClearTheirLoadingView() throws Exception {
        // Category 0, page 0 is the list the first page of the news tab shows, so its first title
        // is the text to wait for on screen.
        String firstTitle = new NewsListParser().parse(ApiClient.getInstance()
                .getNewsList("x", 0, 0).blockingFirst()).getData().get(0).getTitle();

        ActivityController<MainActivity> online = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> texts(currentPage(online.get()).getView()).contains(firstTitle));
        // The online screen is torn down before going offline so its loads do not run into the
        // offline part.
        online.pause().stop().destroy();

        goOffline();

        ActivityController<MainActivity> offlineScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity offline = offlineScreen.get();
        waitUntil(() -> texts(currentPage(offline).getView()).contains(firstTitle));

        ViewPager pager = offline.findViewById(R.id.vp_container);
        ChannelPagerAdapter adapter = (ChannelPagerAdapter) pager.getAdapter();
        int jokes = 0;
        // Walks the channels to the first one with count 3. If no channel has that count, get
        // throws and the test fails.
        while (adapter.getChannels().get(jokes).getCount() != 3) {
            jokes++;
        }
        pager.setCurrentItem(jokes);
        waitUntil(() -> texts(currentPage(offline).getView()).contains("网络不可用，点击重试"));
        // Ending in the retry view is not enough: the loading view's progress bar must also be
        // gone or hidden.
        assertFalse(hasProgressBar(currentPage(offline).getView()));
        assertTrue(currentPage(offline).getClass().getSimpleName().startsWith("Joke"));
        offlineScreen.pause().stop().destroy(); // leaves the event bus for the tests after this one
    }

    /**
     * Falls back to a new, view-less Fragment while the pager, its adapter or its primary page is
     * not there yet, so callers polling getView never see a null fragment.
     */
    private static Fragment currentPage(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vp_container);
        ChannelPagerAdapter adapter = pager == null ? null : (ChannelPagerAdapter) pager.getAdapter();
        return adapter == null || adapter.getPrimaryItem() == null ? new Fragment() : adapter.getPrimaryItem();
    }

    /**
     * Depth-first search that stops at the first ProgressBar whose own visibility is VISIBLE; a
     * hidden parent does not stop a match.
     */
    private static boolean hasProgressBar(View view) {
        if (view instanceof ProgressBar) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasProgressBar(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
