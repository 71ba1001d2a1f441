/*
 * Opens the detail screen the way a tile does: a video pointing at the test server is built,
 * handed to VideoLauncher, and the intent that call starts is used to build VideoDetailActivity.
 * Each test then waits for the player view and drives it. One test lets playback run to its end
 * and checks that the detail for the following entry of VideoLauncher.videoList is started and the
 * current screen finishes. The other checks that back first returns the player from full screen to
 * its place in the page and only then closes the screen.
 */
package com.belrerel.news.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.VideoDetailActivity;
import com.belrerel.news.bussiness.video.VideoLauncher;
import com.belrerel.news.bussiness.video.VideoPlayerWithAd;
import com.belrerel.news.widget.videoplayer.VideoPlayerTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen's player, opened the way a video tile opens it (VideoLauncher).
 */
public class VideoPlayerTest extends AppTestBase {

    /**
     * Built in openVideo for each test and torn down after it in closeVideo.
     */
    private ActivityController<VideoDetailActivity> controller;
    private VideoDetailActivity detail;
    private VideoPlayerWithAd player;

    @Before
    public void openVideo() {
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        Subscription video = new Subscription();
        video.setId(8001);
        video.setTitle("video 8001");
        video.setKey(base + "media/8001.mp4");
        video.setCover(base + "img/v8001.png");
        // Gives the shadow media player a 1000 ms clip that prepares with no delay, so playback
        // can reach its end within the test's clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getKey()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The list is static, so entries left by an earlier test would change which video counts
        // as the next one.
        VideoLauncher.videoList.clear();

        // A bare activity stands in for the screen holding the tile; only the intent it is asked
        // to start is used.
        Activity tile = Robolectric.buildActivity(Activity.class).setup().get();
        VideoLauncher.launch(tile, video);
        Intent intent = shadowOf(tile).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        detail = controller.get();
        // the loading view stands in the player's place until the detail has loaded
        waitUntil(() -> detail.findViewById(R.id.video_player) != null);
        player = detail.findViewById(R.id.video_player);
    }

    @After
    public void closeVideo() {
        controller.pause().stop().destroy();
    }

    @Test
    public void completionPlaysTheNextVideo() {
        // playback starts by itself once the recommendations are in
        waitUntil(() -> VideoPlayerTracker.getCurrentPlayer() == player);
        List<Long> ids = new ArrayList<>();
        for (Subscription s : VideoLauncher.videoList) {
            ids.add(s.getId());
        }
        // The next id wraps to the front: with five ids and 8001 last (index 4), (4 + 1) % 5 picks
        // index 0. If 8001 is not in the list, indexOf gives -1, which also picks index 0.
        long expected = ids.get((ids.indexOf(8001L) + 1) % ids.size());

        // 1500 ms outlasts the 1000 ms clip set up above, so the player reaches completion.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(expected, next.getLongExtra("id", 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void backLeavesFullScreenFirst() {
        View inPage = (View) player.getParent();
        // the full-screen button sits at the player's bottom right, its last child
        player.getChildAt(player.getChildCount() - 1).performClick();
        assertNotSame(inPage, player.getParent());

        pressBack();
        assertFalse(detail.isFinishing());
        assertSame(inPage, player.getParent());

        pressBack();
        assertTrue(detail.isFinishing());
    }

    /**
     * Activity handles back on the key-up that follows a tracked key-down, so both events are
     * sent.
     */
    private void pressBack() {
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
