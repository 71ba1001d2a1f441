/*
 * Tests the video detail screen as a tile opens it, by capturing the intent VideoLauncher builds
 * and starting the screen from it. The list has the video's own row first, then a title row, then
 * the recommendations in the order kept in VideoLauncher.videoList. Other tests cover the
 * favourite stored and removed in the database with its type-2 record, a launch with no id, and an
 * empty answer. The screen's controller is a field, so close can tear down whichever screen was
 * started last.
 */
package com.belrerel.news.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.VideoDetailActivity;
import com.belrerel.news.bussiness.video.VideoLauncher;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.videocache.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static com.belrerel.news.TestViews.find;
import static com.belrerel.news.TestViews.idle;
import static com.belrerel.news.TestViews.showRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video detail screen, opened as a tile opens it (VideoLauncher): the video's row and the
 * recommendations, opening one, the favourite, and a launch without an id.
 */
public class VideoDetailTest extends AppTestBase {

    /**
     * Holds the last detail screen started by open or directly by a test; close tears it down.
     */
    private ActivityController<VideoDetailActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The first row is the video's title and source, then the recommendations' title row, then
     * the recommendations in the server's order; tapping one opens it and closes this screen.
     */
    @Test
    public void videoRowRecommendationsAndOpeningOne() {
        Subscription video = VideoTabTest.videos(1).get(0);
        VideoDetailActivity detail = open(video);
        // the loading view stands in the list's place until the recommendations are in
        waitUntil(() -> detail.findViewById(R.id.rv_recommend_list) != null);
        RecyclerView list = detail.findViewById(R.id.rv_recommend_list);
        // The list counts as loaded only when it is shown and has at least one recommendation past
        // its two fixed rows.
        waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() > 2);

        assertEquals(video.getTitle(), ((TextView) showRow(list, 0).findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals(video.getIcon(), ((TextView) showRow(list, 0).findViewById(R.id.tv_video_source)).getText().toString());
        assertNotNull(find(showRow(list, 1), "相关推荐"));
        List<Subscription> recommended = VideoLauncher.videoList;
        // The recommendations are stored in VideoLauncher.videoList, and that list has 10 entries
        // for this video.
        assertEquals(10, recommended.size());
        // Two rows come before the recommendations, so recommendation i is at row i + 2.
        assertEquals(recommended.size() + 2, list.getAdapter().getItemCount());
        List<String> expected = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < recommended.size(); i++) {
            expected.add(recommended.get(i).getTitle());
            shown.add(((TextView) showRow(list, i + 2).findViewById(R.id.tv_video_title)).getText().toString());
        }
        assertEquals(expected, shown);
        // Row 6 is recommendation 4, and its source row shows that video's icon field.
        assertEquals(recommended.get(4).getIcon(), ((TextView) showRow(list, 6).findViewById(R.id.tv_video_source)).getText().toString());

        showRow(list, 6).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // Opening a recommendation passes its id as "id" and its key as "url".
        assertEquals(recommended.get(4).getId(), next.getLongExtra("id", 0));
        assertEquals(recommended.get(4).getKey(), next.getStringExtra("url"));
        // The current screen finishes as the next one opens.
        assertTrue(detail.isFinishing());
    }

    /**
     * The favourite button adds the video favourite with a type-2 record, the screen opened again
     * knows it, and a second tap removes it and marks the record deleted.
     */
    @Test
    public void favouriteOnAndOff() {
        Subscription video = VideoTabTest.videos(2).get(5);
        VideoDetailActivity detail = open(video);
        waitUntil(() -> detail.findViewById(R.id.img_favorite) != null);
        // The video id is cast to int for the lookup and starts with no stored entry.
        assertNull(SyezonNewsApp.getDbManager().getVideoDao().getVideo((int) video.getId()));

        detail.findViewById(R.id.img_favorite).performClick();
        assertEquals(" 收藏成功！", ShadowToast.getTextOfLatestToast());
        VideoInfo stored = SyezonNewsApp.getDbManager().getVideoDao().getVideo((int) video.getId());
        // The stored entry maps the video's key to url, cover to pic, icon to author and link to
        // timeStr.
        assertTrue(stored.isFavorite());
        assertEquals(video.getTitle(), stored.getTitle());
        assertEquals(video.getKey(), stored.getUrl());
        assertEquals(video.getCover(), stored.getPic());
        assertEquals(video.getIcon(), stored.getAuthor());
        assertEquals(video.getLink(), stored.getTimeStr());
        FavoriteRecord record = record(video.getId());
        // The record starts undeleted, with a positive timestamp.
        assertEquals(0, record.getDeleted());
        assertTrue(record.getTimestamp() > 0);
        // The first screen is torn down so the second one has to read the favourite back from
        // storage.
        controller.pause().stop().destroy();

        VideoDetailActivity again = open(video);
        waitUntil(() -> again.findViewById(R.id.img_favorite) != null);
        again.findViewById(R.id.img_favorite).performClick();
        assertEquals(" 取消收藏！", ShadowToast.getTextOfLatestToast());
        // Unfavouriting removes the stored video but keeps its record, which is now marked deleted
        // with 1.
        assertNull(SyezonNewsApp.getDbManager().getVideoDao().getVideo((int) video.getId()));
        assertEquals(1, record(video.getId()).getDeleted());
    }

    /** Without a valid id the screen says the data is bad and loads nothing. */
    @Test
    public void noIdShowsDataError() {
        // The intent has a title and url but no "id" extra.
        Intent intent = new Intent().putExtra("title", "无编号").putExtra("url", "http://127.0.0.1/media/0.mp4");
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity detail = controller.get();
        // Runs the screen's pending main-thread work before its view tree is searched.
        idle();
        assertNotNull(find(detail.getWindow().getDecorView(), "数据异常！"));
        // The recommendation list never appears.
        assertNull(detail.findViewById(R.id.rv_recommend_list));
    }

    /** A success with no recommendations ends the loading view in the no-data view. */
    @Test
    public void emptyRecommendationsShowNoData() throws Exception {
        Subscription video = VideoTabTest.videos(1).get(0);
        // The answer is a success code with an empty data array.
        String base = pointAtAServerAnswering("{\"rc\":1,\"msg\":1,\"data\":[]}");
        try {
            VideoDetailActivity detail = open(video);
            waitUntil(() -> find(detail.getWindow().getDecorView(), "无可用数据！") != null);
        } finally {
            // Puts back the API base returned by pointAtAServerAnswering, so later tests reach the
            // normal server even if this one fails.
            System.setProperty("news.api.base", base);
        }
    }

    // ---------------------------------------------------------------- helpers

    private VideoDetailActivity open(Subscription video) {
        // Registers a 60-second duration for the video's URL with Robolectric's media player, so
        // the screen can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getKey()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A plain activity stands in as the tile's screen, so the intent VideoLauncher builds can
        // be captured and started here.
        Activity tile = Robolectric.buildActivity(Activity.class).setup().get();
        VideoLauncher.launch(tile, video);
        controller = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(tile).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** The one favourite record of the video (type 2). */
    private static FavoriteRecord record(long videoId) {
        FavoriteRecord found = null;
        for (FavoriteRecord record : SyezonNewsApp.getDbManager().getRecordDao().queryAllFavorites()) {
            // Finds the video's record among all favourites. It fails if there is more than one
            // for the video or its type is not 2.
            if (record.getTargetId() == videoId) {
                assertNull("one record per video", found);
                assertEquals(2, record.getType());
                found = record;
            }
        }
        // Fails if the video has no favourite record at all.
        assertNotNull(found);
        return found;
    }
}
