/*
 * Exercises the stores reached through SyezonNewsApp.getDbManager(): favourite news by id,
 * favourite records keyed by type and target, and videos. It also covers UserPrefs profiles keyed
 * by phone. Each store is written and then read back, often through a fresh object, so the data
 * must come from storage. The last test drives the screens: it opens a list article's detail
 * screen, taps favourite, and expects FavoriteActivity to list and reopen the article, then show
 * its empty text after a second tap.
 */
package com.belrerel.news.db;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.account.prefs.UserPrefs;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.favorite.FavoriteActivity;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.db.news.FavoriteNews;
import com.belrerel.news.db.news.NewsDao;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.db.record.RecordDao;
import com.belrerel.news.detail.NewsDetailActivity;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.videocache.VideoCacheManager;
import com.belrerel.news.videocache.VideoInfo;
import com.belrerel.news.web.NewsNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static com.belrerel.news.TestViews.find;
import static com.belrerel.news.TestViews.tap;
import static com.belrerel.news.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local stores behind SyezonNewsApp.getDbManager() and the user profile.
 */
public class LocalStoresTest extends AppTestBase {

    /**
     * Builds a favourite in the same shape as a list row: author in url, page address in source,
     * and position 3 with three picture tags.
     */
    private static FavoriteNews news(long id, String title) {
        FavoriteNews news = new FavoriteNews();
        news.setId(id);
        news.setTitle(title);
        news.setUrl("作者");
        news.setSource("http://host/page/" + id + ".htm");
        news.setPosition(3);
        news.setCount(1);
        news.setTags(Arrays.asList("p1", "p2", "p3"));
        news.setFavorite(true);
        return news;
    }

    @Test
    public void newsFavouritesAddQueryDelete() {
        NewsDao dao = SyezonNewsApp.getDbManager().getNewsDao();
        dao.insert(news(7, "a"));
        dao.insert(news(8, "b"));
        // Inserting id 7 again replaces the first row rather than adding one, so the title reads
        // "a2" and only two rows exist.
        dao.insert(news(7, "a2"));

        FavoriteNews stored = dao.queryNews(7);
        assertEquals("a2", stored.getTitle());
        assertEquals("作者", stored.getUrl());
        assertEquals("http://host/page/7.htm", stored.getSource());
        assertEquals(3, stored.getPosition());
        assertEquals(1, stored.getCount());
        assertEquals(Arrays.asList("p1", "p2", "p3"), stored.getTags());
        assertTrue(stored.isFavorite());
        List<FavoriteNews> all = dao.queryAllNews();
        assertEquals(2, all.size());
        assertEquals(7, all.get(0).getId());

        // deleteNews reports whether a row was removed, so a second delete of id 7 returns false.
        assertTrue(dao.deleteNews(7));
        assertNull(dao.queryNews(7));
        assertFalse(dao.deleteNews(7));
        assertEquals(1, dao.queryAllNews().size());
    }

    @Test
    public void favouriteRecordsAddQueryAndMarkDeleted() {
        RecordDao dao = SyezonNewsApp.getDbManager().getRecordDao();
        dao.insert(record(1, 5, 100));
        // Both records target 5 but differ in type, so they are two rows.
        dao.insert(record(2, 5, 200));

        List<FavoriteRecord> all = dao.queryAllFavorites();
        assertEquals(2, all.size());
        // Type 2 with timestamp 200 comes before type 1 with timestamp 100, and after the
        // re-insert with 300, type 1 comes first; both fit newest-first order.
        assertEquals(2, all.get(0).getType());
        assertEquals(5, all.get(1).getTargetId());
        assertEquals(100, all.get(1).getTimestamp());

        FavoriteRecord delete = new FavoriteRecord();
        delete.setType(1);
        delete.setTargetId(5);
        delete.setDeleted(1);
        delete.setModified(1);
        // The update finds the row by type and target. It sets deleted and modified but leaves the
        // timestamp at 100, even though this object's timestamp is 0.
        dao.updateFavorite(delete);
        FavoriteRecord news = dao.queryAllFavorites().get(1);
        assertEquals(1, news.getDeleted());
        assertEquals(1, news.getModified());
        assertEquals(100, news.getTimestamp());
        assertEquals(0, dao.queryAllFavorites().get(0).getDeleted());

        // Re-inserting the same type and target replaces the row: still two rows, deleted back to
        // 0, and timestamp 300.
        dao.insert(record(1, 5, 300));
        all = dao.queryAllFavorites();
        assertEquals(2, all.size());
        assertEquals(0, all.get(0).getDeleted());
        assertEquals(300, all.get(0).getTimestamp());
    }

    private static FavoriteRecord record(int type, long target, long time) {
        FavoriteRecord record = new FavoriteRecord();
        record.setType(type);
        record.setTargetId(target);
        record.setTimestamp(time);
        return record;
    }

    @Test
    public void videoFavouritesAddQueryDeleteAcrossANewManager() {
        VideoInfo info = new VideoInfo();
        info.setVideoId(8001);
        info.setTitle("萌宠搞笑合集");
        info.setAuthor("来源3");
        info.setUrl("http://host/media/8001.mp4");
        info.setPic("http://host/img/v8001.png");
        info.setTime(205);
        info.setTimeStr("03:25");
        info.setFavorite(true);
        SyezonNewsApp.getDbManager().getVideoDao().addVideo(info);
        assertEquals("萌宠搞笑合集", SyezonNewsApp.getDbManager().getVideoDao().getVideo(8001).getTitle());

        // A new VideoCacheManager reads what the DAO wrote, so the fields come from storage. The
        // 205 seconds match "03:25" (3 × 60 + 25), and both fields are stored separately.
        VideoInfo stored = new VideoCacheManager(RuntimeEnvironment.getApplication()).getVideo(8001);
        assertEquals("03:25", stored.getTimeStr());
        assertEquals(205, stored.getTime());
        assertEquals("来源3", stored.getAuthor());
        assertEquals("http://host/media/8001.mp4", stored.getUrl());
        assertEquals("http://host/img/v8001.png", stored.getPic());
        assertTrue(stored.isFavorite());

        assertTrue(SyezonNewsApp.getDbManager().getVideoDao().deleteVideoById(8001));
        assertNull(SyezonNewsApp.getDbManager().getVideoDao().getVideo(8001));
        // With no videos left, getAllVideos returns null rather than an empty list.
        assertNull(new VideoCacheManager(RuntimeEnvironment.getApplication()).getAllVideos());
    }

    @Test
    public void userPrefsKeepAProfileWithItsAvatarPerPhone() {
        UserInfo info = new UserInfo();
        info.setIconPath("/data/user/0/com.belrerel.news/files/avatar_13800000001.jpg");
        info.setNickName("小明");
        info.setBirthday("1990-01-02");
        info.setSex("男");
        info.setWeChatId("wx_xm");
        info.setTel("13800000001");
        info.setJob("程序员");
        info.setEdu("本科");
        // The profile is stored under its phone, and the current phone is saved apart from it;
        // loading goes through loadCurrentTel.
        UserPrefs.saveUserInfo("13800000001", info);
        UserPrefs.saveCurrentTel("13800000001");

        assertEquals("13800000001", UserPrefs.loadCurrentTel());
        UserInfo loaded = UserPrefs.loadUserInfo(UserPrefs.loadCurrentTel());
        assertEquals(info.getIconPath(), loaded.getIconPath());
        assertEquals("小明", loaded.getNickName());
        assertEquals("1990-01-02", loaded.getBirthday());
        assertEquals("男", loaded.getSex());
        assertEquals("wx_xm", loaded.getWeChatId());
        assertEquals("13800000001", loaded.getTel());
        assertEquals("程序员", loaded.getJob());
        assertEquals("本科", loaded.getEdu());
        // A phone with no saved profile still yields an object, whose fields are null.
        assertNull(UserPrefs.loadUserInfo("13800000002").getIconPath());
    }

    /**
     * The favourite button of a news detail screen, opened as a news row opens it, writes what the
     * favourites screen lists and opens again; a second tap removes it from that screen.
     */
    @Test
    public void favouriteFromDetailScreenIsListedByFavoritesScreen() throws Exception {
        Article article = null;
        for (Article a : new NewsListParser().parse(ApiClient.getInstance().getNewsList("x", 0, 2).blockingFirst()).getData()) {
            // Picks an unread article with infoType 3 and count 1, the kind whose fields the
            // helper in this file also stores.
            if (a.getPosition() == 3 && a.getCount() == 1 && !a.isRead()) {
                article = a;
                break;
            }
        }
        // A plain Activity stands in for the list screen so that the Intent NewsNavigator starts
        // can be read from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openNews(list, article);
        Intent open = shadowOf(list).getNextStartedActivity();
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
        detail.get().findViewById(R.id.img_favorite).performClick();

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitUntil(() -> true);
        View list2 = favorites.findViewById(R.id.rv_favorite_list);
        TextView title = find(list2, article.getTitle());
        // Climbs from the title to the direct child of the list, which is the whole row.
        View row = title;
        while (row.getParent() != list2) {
            row = (View) row.getParent();
        }
        // The row must also show the author, which is held in url.
        assertTrue(texts(row).toString(), texts(row).contains(article.getUrl()));
        tap(list2, article.getTitle());
        Intent again = shadowOf(favorites).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(article.getId(), again.getLongExtra("id", 0));
        // The favourite keeps the article's page address and passes it as the "url" extra, with
        // the id as "id".
        assertEquals(article.getSource(), again.getStringExtra("url"));

        // The same detail screen's button toggles the favourite off. A new favourites screen must
        // then show the empty text, with the list either absent or not shown.
        detail.get().findViewById(R.id.img_favorite).performClick();
        FavoriteActivity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitUntil(() -> true);
        assertTrue(texts(empty.getWindow().getDecorView()).contains("还没有收藏内容"));
        assertFalse(empty.findViewById(R.id.rv_favorite_list) != null && empty.findViewById(R.id.rv_favorite_list).isShown());
    }
}
