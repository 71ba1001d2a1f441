/*
 * Tests the tabbed favourites screen, whose article and video tabs are NewsFavoriteFragment and
 * VideoFavoriteFragment. Favourites are made through the shared helpers of FavoriteActivityTest,
 * which tap the favourite button on real detail screens. The screen's edit and cancel controls act
 * on the tab that is showing. When deleting empties a tab, that tab leaves edit mode and the
 * screen's controls return to normal. start must run first, because page, editing and tab all read
 * the screen field it sets.
 */
package com.belrerel.news.favorite;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.favorite.CategoryFavoriteActivity;
import com.belrerel.news.bussiness.favorite.NewsFavoriteFragment;
import com.belrerel.news.bussiness.favorite.VideoFavoriteFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.belrerel.news.favorite.FavoriteActivityTest.article;
import static com.belrerel.news.favorite.FavoriteActivityTest.click;
import static com.belrerel.news.favorite.FavoriteActivityTest.confirmDelete;
import static com.belrerel.news.favorite.FavoriteActivityTest.favouriteNews;
import static com.belrerel.news.favorite.FavoriteActivityTest.favouriteVideo;
import static com.belrerel.news.favorite.FavoriteActivityTest.showsText;
import static com.belrerel.news.favorite.FavoriteActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CategoryFavoriteActivityTest extends AppTestBase {

    /**
     * Set by start and read by the helpers below.
     */
    private CategoryFavoriteActivity screen;

    /**
     * Two news and two video favourites, made in this order.
     */
    private CategoryFavoriteActivity start() throws Exception {
        favouriteNews(article(1031, "收藏新闻一", 1));
        favouriteNews(article(1032, "收藏新闻二", 1));
        favouriteVideo(8031, "收藏视频一");
        favouriteVideo(8032, "收藏视频二");
        screen = Robolectric.buildActivity(CategoryFavoriteActivity.class).setup().get();
        return screen;
    }

    /**
     * Returns the view of the added fragment of the given type, and fails the test if none is
     * added.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private boolean editing() {
        // In edit mode the screen shows cancel in place of the edit button.
        return screen.findViewById(R.id.tv_edit_cancel).isShown() && !screen.findViewById(R.id.fl_edit).isShown();
    }

    @Test
    public void articleTabEditsSelectsAllAndDeletesItsFavourites() throws Exception {
        start();
        View tabs = screen.findViewById(R.id.tabLayout);
        assertTrue(showsText(tabs, "文章"));
        assertTrue(showsText(tabs, "视频"));
        View news = page(NewsFavoriteFragment.class);
        RecyclerView newsList = news.findViewById(R.id.rv_news_favorite_list);
        // The news tab lists the newer favourite first.
        assertEquals(Arrays.asList("收藏新闻二", "收藏新闻一"), titles(newsList));

        click(screen.findViewById(R.id.fl_edit));
        assertTrue(editing());
        assertTrue(news.findViewById(R.id.rl_edit_layout_bottom).isShown());
        click(news.findViewById(R.id.ll_select_all));
        TextView delete = news.findViewById(R.id.tv_delete_count);
        // Select-all puts both items in the delete count.
        assertEquals("删除（2）", delete.getText().toString());
        click(delete);
        assertEquals("确定删除2条收藏吗?", confirmDelete());
        assertNull(SyezonNewsApp.getDbManager().getNewsDao().queryNews(1031));
        assertNull(SyezonNewsApp.getDbManager().getNewsDao().queryNews(1032));
        assertTrue(showsText(news, "还没有收藏内容"));
        assertFalse(editing()); // the emptied page left edit mode and told the screen
        assertFalse(news.findViewById(R.id.rl_edit_layout_bottom).isShown());
        assertEquals(2, SyezonNewsApp.getDbManager().getVideoDao().getAllVideos().size());
    }

    @Test
    public void videoTabEditAndCancelActOnItAndDeleteRemovesTheSelectedVideos() throws Exception {
        start();
        // Switches tabs by tapping the tab view, as a user would.
        click(tab("视频"));
        View news = page(NewsFavoriteFragment.class);
        View videos = page(VideoFavoriteFragment.class);
        RecyclerView videoList = videos.findViewById(R.id.rv_video_favorite_list);
        // The video tab lists its two items in the order they were favourited.
        assertEquals(Arrays.asList("收藏视频一", "收藏视频二"), titles(videoList));

        click(screen.findViewById(R.id.fl_edit));
        assertTrue(editing());
        assertTrue(videos.findViewById(R.id.rl_edit_layout_bottom).isShown());
        // Edit acts on the showing tab only: the news tab's bottom bar stays hidden.
        assertFalse(news.findViewById(R.id.rl_edit_layout_bottom).isShown());
        click(screen.findViewById(R.id.tv_edit_cancel));
        assertFalse(editing());
        assertFalse(videos.findViewById(R.id.rl_edit_layout_bottom).isShown());

        click(screen.findViewById(R.id.fl_edit));
        click(FavoriteActivityTest.row(videoList, "收藏视频二"));
        TextView delete = videos.findViewById(R.id.tv_delete_count);
        // Starting edit again and tapping one row selects it, giving a count of 1; select-all then
        // raises it to 2.
        assertEquals("删除（1）", delete.getText().toString());
        click(videos.findViewById(R.id.ll_select_all));
        assertEquals("删除（2）", delete.getText().toString());
        click(delete);
        assertEquals("确定删除2条收藏吗?", confirmDelete());
        // With every video deleted, the video table query returns null rather than an empty list.
        assertNull(SyezonNewsApp.getDbManager().getVideoDao().getAllVideos());
        assertTrue(showsText(videos, "还没有收藏内容"));
        assertFalse(editing());
        // The two news favourites are unaffected by the video deletion.
        assertEquals(2, SyezonNewsApp.getDbManager().getNewsDao().queryAllNews().size());
    }

    /** The tab strip's tab with the title. */
    private View tab(String title) {
        View tabs = screen.findViewById(R.id.tabLayout);
        // The tab layout's first child is the strip holding the tab views; each tab is read as a
        // TextView and matched on its title.
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) tabs).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.contentEquals(((TextView) strip.getChildAt(i)).getText())) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
