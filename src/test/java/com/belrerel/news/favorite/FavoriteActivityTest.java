/*
 * Tests the combined favourites screen and provides the static helpers
 * CategoryFavoriteActivityTest also uses. Favourites are made by starting a news or video detail
 * screen with a hand-built intent, tapping its favourite button and destroying it, with a short
 * sleep so timestamps stay ordered. The list is read through the title views of its attached rows,
 * and deletes go through the confirm dialog. The tests then check the list, the news and video
 * tables, and the deleted flag on favourite records.
 */
package com.belrerel.news.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.favorite.FavoriteActivity;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.video.VideoDetailActivity;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.detail.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteActivityTest extends AppTestBase {

    /**
     * Idles the main looper after the click so posted work has run before the next assertion.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A news item as the lists hand it to NewsNavigator (count 1: NewsDetailActivity). */
    static Article article(long id, String title, int position) {
        Article article = new Article();
        article.setId(id);
        article.setTitle(title);
        article.setPosition(position);
        article.setCount(1);
        article.setUrl("新华日报");
        article.setSource("http://127.0.0.1:" + server.getPort() + "/page/" + id + ".htm");
        // Only position 2 items carry a tag, one image URL on the test server; the others get an
        // empty list.
        article.setTags(position == 2 ? Arrays.asList("http://127.0.0.1:" + server.getPort() + "/img/n" + id + "_1.png")
                : new ArrayList<String>());
        return article;
    }

    /** Opens the news detail screen as NewsNavigator does and taps its favourite button. */
    static void favouriteNews(Article article) throws InterruptedException {
        // The same item id is put under news_id and id, along with the page URL and the whole
        // Article.
        Intent intent = new Intent().putExtra("url", article.getSource()).putExtra("news_id", article.getId())
                .putExtra("news_info", article).putExtra("id", article.getId());
        tapFavourite(Robolectric.buildActivity(NewsDetailActivity.class, intent));
    }

    /** Opens the video detail screen as VideoLauncher does and taps its favourite button. */
    static void favouriteVideo(long id, String title) throws InterruptedException {
        // Date, source and an empty picture fill the extras the video screen reads; the media URL
        // is on the test server.
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title)
                .putExtra("url", "http://127.0.0.1:" + server.getPort() + "/media/" + id + ".mp4")
                .putExtra("pic", "").putExtra("source", "科技前沿").putExtra("date", "03:20");
        tapFavourite(Robolectric.buildActivity(VideoDetailActivity.class, intent));
    }

    private static void tapFavourite(ActivityController<? extends Activity> controller) throws InterruptedException {
        Activity detail = controller.setup().get();
        waitUntil(() -> detail.findViewById(R.id.img_favorite) != null); // the loading view covers it
        click(detail.findViewById(R.id.img_favorite));
        // Destroyed right away so each favourite leaves no running screen behind.
        controller.pause().stop().destroy();
        Thread.sleep(2); // favourites are stamped in milliseconds: keep their order apart
    }

    /** The list row whose title (news or video) is the text, or null. */
    static View row(RecyclerView list, String title) {
        // Idles first so the adapter has bound its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // News rows title with tv_title and video rows with tv_video_title, so both ids are
            // tried on each row.
            for (int id : new int[]{R.id.tv_title, R.id.tv_video_title}) {
                TextView label = child.findViewById(id);
                if (label != null && title.contentEquals(label.getText())) {
                    return child;
                }
            }
        }
        return null;
    }

    static List<String> titles(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so rows not laid out are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_title, R.id.tv_video_title}) {
                TextView label = list.getChildAt(i).findViewById(id);
                if (label != null) {
                    titles.add(label.getText().toString());
                }
            }
        }
        return titles;
    }

    /** Whether a shown text view under the root reads the text (the state views replace the lists). */
    static boolean showsText(View root, String text) {
        // isShown requires the view and all its ancestors to be visible, so a text hidden behind a
        // gone parent does not count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Confirms the delete dialog and returns its question. */
    static String confirmDelete() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question is read before confirming, since the click dismisses the dialog.
        String tip = ((TextView) dialog.findViewById(R.id.tv_delete_count_tip)).getText().toString();
        click(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
        return tip;
    }

    private static FavoriteActivity startFavorites() {
        return Robolectric.buildActivity(FavoriteActivity.class).setup().get();
    }

    /**
     * Reports whether the favourite record for the target is marked deleted; returns false when no
     * record matches.
     */
    private static boolean recordDeleted(long targetId) {
        for (FavoriteRecord record : SyezonNewsApp.getDbManager().getRecordDao().queryAllFavorites()) {
            if (record.getTargetId() == targetId) {
                return record.getDeleted() == 1;
            }
        }
        return false;
    }

    @Test
    public void listsFavouritesNotRemovedNewestFirstAndTapOpensTheNewsOrTheVideo() throws Exception {
        favouriteNews(article(1001, "第一条新闻", 1));
        favouriteNews(article(1002, "取消了的新闻", 1));
        favouriteVideo(8001, "收藏的视频");
        favouriteNews(article(1003, "带图的新闻", 2));
        // A second tap on 1002's favourite button removes it, so the list below omits that item.
        favouriteNews(article(1002, "取消了的新闻", 1)); // tapped again on the detail screen: removed

        FavoriteActivity favorites = startFavorites();
        RecyclerView list = favorites.findViewById(R.id.rv_favorite_list);
        // Newest first: 1003, then the video, then 1001; 1002 is gone because it was removed.
        assertEquals(Arrays.asList("带图的新闻", "收藏的视频", "第一条新闻"), titles(list));

        click(row(list, "第一条新闻"));
        Intent news = shadowOf(favorites).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1001, news.getLongExtra("id", 0));
        click(row(list, "收藏的视频"));
        Intent video = shadowOf(favorites).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(8001, video.getLongExtra("id", 0));
    }

    @Test
    public void editModeSelectsAllAndDeletesAfterTheConfirm() throws Exception {
        favouriteNews(article(1011, "新闻甲", 1));
        favouriteVideo(8011, "视频乙");
        favouriteNews(article(1012, "新闻丙", 1));
        FavoriteActivity favorites = startFavorites();
        RecyclerView list = favorites.findViewById(R.id.rv_favorite_list);
        TextView delete = favorites.findViewById(R.id.tv_delete_count);
        CheckBox selectAll = favorites.findViewById(R.id.cb_select_all);

        click(favorites.findViewById(R.id.fl_edit));
        assertTrue(favorites.findViewById(R.id.rl_edit_layout_bottom).isShown());
        assertTrue(favorites.findViewById(R.id.tv_edit_cancel).isShown());
        assertTrue(row(list, "新闻甲").findViewById(R.id.cb_selected).isShown());
        click(row(list, "新闻甲")); // a tap in edit mode selects instead of opening
        assertNull(shadowOf(favorites).getNextStartedActivity());
        // One selected row gives "删除（1）".
        assertEquals("删除（1）", delete.getText().toString());

        click(favorites.findViewById(R.id.ll_select_all));
        // Select-all covers all three rows and checks the box; a second tap clears the selection,
        // and the label drops its count.
        assertEquals("删除（3）", delete.getText().toString());
        assertTrue(selectAll.isChecked());
        click(favorites.findViewById(R.id.ll_select_all));
        assertEquals("删除", delete.getText().toString());
        assertFalse(selectAll.isChecked());

        click(row(list, "新闻甲"));
        click(row(list, "视频乙"));
        click(delete);
        // Cancelling the dialog deletes nothing, and all three rows remain.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_cancel));
        assertEquals(3, titles(list).size());
        click(delete);
        assertEquals("确定删除2条收藏吗?", confirmDelete());
        assertEquals(Arrays.asList("新闻丙"), titles(list));
        // Deleting removes the items from the news and video tables and marks their favourite
        // records deleted 1, while the kept item's record stays unmarked.
        assertNull(SyezonNewsApp.getDbManager().getNewsDao().queryNews(1011));
        assertNull(SyezonNewsApp.getDbManager().getVideoDao().getVideo(8011));
        assertTrue(recordDeleted(1011));
        assertTrue(recordDeleted(8011));
        assertFalse(recordDeleted(1012));

        click(favorites.findViewById(R.id.ll_select_all));
        click(delete);
        confirmDelete();
        // Deleting the last item swaps the list for the empty view and closes edit mode; a newly
        // started screen also opens empty.
        assertTrue(showsText(favorites.getWindow().getDecorView(), "还没有收藏内容"));
        assertFalse(list.isShown());
        assertFalse(favorites.findViewById(R.id.rl_edit_layout_bottom).isShown());
        assertTrue(showsText(startFavorites().getWindow().getDecorView(), "还没有收藏内容"));
    }

    @Test
    public void backLeavesEditModeFirstAndAnEmptyListShowsTheEmptyView() throws Exception {
        FavoriteActivity empty = startFavorites();
        assertTrue(showsText(empty.getWindow().getDecorView(), "还没有收藏内容"));
        click(empty.findViewById(R.id.fl_edit));
        assertFalse(empty.findViewById(R.id.rl_edit_layout_bottom).isShown());
        // On an empty list the edit button is disabled, so tapping it does not show the bottom
        // bar.
        assertFalse(empty.findViewById(R.id.fl_edit).isEnabled());

        favouriteNews(article(1021, "新闻丁", 1));
        FavoriteActivity favorites = startFavorites();
        click(favorites.findViewById(R.id.fl_edit));
        assertTrue(favorites.findViewById(R.id.rl_edit_layout_bottom).isShown());
        // The first back only leaves edit mode and keeps the screen; the second finishes it.
        pressBack(favorites);
        assertFalse(favorites.findViewById(R.id.rl_edit_layout_bottom).isShown());
        assertTrue(favorites.findViewById(R.id.fl_edit).isShown());
        assertFalse(favorites.isFinishing());
        pressBack(favorites);
        assertTrue(favorites.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // A down and an up event are both sent, so the key is seen as a full press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
