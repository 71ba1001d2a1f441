/*
 * Tests that DownloadManager records persist across manager instances: each new DownloadManager
 * sees what an earlier one added, updated or removed. It also checks the notification
 * DownloadTaskListener posts for each task state. Notifications use the hash of the download id as
 * their id and the id as their title, so every state replaces one notification. The text is built
 * from the record the task wraps, so sizes changed on the record between callbacks show in the
 * next text.
 */
package com.belrerel.news.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.util.NewsCacheUtil;
import com.belrerel.news.web.DownloadTaskListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download records a caller keeps (DownloadManager over table_download) and the notification
 * each state of a task posts through web.DownloadTaskListener.
 */
public class DownloadTest extends AppTestBase {

    @Test
    public void recordsOutliveTheManagerAndEachStatePostsItsNotification() {
        Context app = SyezonNewsApp.getInstance();
        // Builds a 3 MiB task with 1 MiB done, plus a second task, to show that removal affects
        // only the one removed.
        DownloadRecord record = record("video-8001", 3 * 1024 * 1024, 1024 * 1024);
        DownloadManager manager = new DownloadManager(app);
        manager.addTask(record);
        manager.addTask(record("video-8002", 2048, 0));
        // The save path set by the record helper is stored and read back.
        assertEquals("/sdcard/news/", manager.getTask("video-8001").getSavePath());

        record.setCompletedSize(3 * 1024 * 1024);
        record.setStatus(2);
        manager.updateTask(record);
        // A fresh manager reads the updated size and status, so updateTask stored them rather than
        // only changing memory.
        DownloadRecord read = new DownloadManager(app).getTask("video-8001");
        assertEquals(3 * 1024 * 1024, read.getCompletedSize());
        assertEquals(3 * 1024 * 1024, read.getTotalSize());
        assertEquals(2, read.getStatus());
        assertEquals("http://127.0.0.1/media/video-8001.mp4", read.getUrl());
        assertEquals("video-8001.mp4", read.getFileName());
        // an update of an unknown task adds it
        new DownloadManager(app).updateTask(record("video-8003", 10, 5));
        assertEquals(5, new DownloadManager(app).getTask("video-8003").getCompletedSize());

        // removeTask returns true when a record was removed and false on a second attempt for the
        // same one.
        assertTrue(new DownloadManager(app).removeTask(read));
        DownloadManager after = new DownloadManager(app);
        assertNull(after.getTask("video-8001"));
        assertNotNull(after.getTask("video-8002"));
        assertFalse(after.removeTask(read));

        // the notifier keeps the context it was first made with: start it on this test's app
        ReflectionHelpers.setStaticField(DownloadNotifier.class, "instance", null);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        DownloadTaskListener listener = new DownloadTaskListener();
        DownloadRecord running = record("video-8004", 4 * 1024 * 1024, 1024 * 1024);
        // The task wraps running, so the completed sizes set on running before onCancel and
        // onFinish appear in those texts.
        DownloadTask task = new DownloadTask(running);

        listener.onAdd(task);
        assertEquals("下载开始！", text(notifications, "video-8004"));
        // Posted on the "download" channel, which the notifier creates on the system
        // NotificationManager.
        assertEquals("download", notifications.getNotification("video-8004".hashCode()).getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("download"));
        listener.onProgress(task, 25);
        // The progress text comes from the record's sizes, not from the 25 passed in: 1048576
        // bytes over 4194304 reads 1.000M/4.000M.
        assertEquals("下载进度：1.000M/4.000M", text(notifications, "video-8004"));
        Notification progress = notifications.getNotification("video-8004".hashCode());
        // The progress bar uses raw byte counts: max 4194304, progress 1048576.
        assertEquals(4 * 1024 * 1024, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(1024 * 1024, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        listener.onPause(task);
        // The paused text uses a " :" separator where the other states use "/".
        assertEquals("下载暂停：1.000M :4.000M", text(notifications, "video-8004"));
        listener.onResume(task);
        assertEquals("下载开始！", text(notifications, "video-8004"));
        running.setCompletedSize(2 * 1024 * 1024);
        listener.onCancel(task);
        assertEquals("下载取消：2.000M/4.000M", text(notifications, "video-8004"));
        running.setCompletedSize(4 * 1024 * 1024);
        listener.onFinish(task);
        assertEquals("下载完成：4.000M/4.000M", text(notifications, "video-8004"));
        // All six states updated the same notification id, so one notification remains.
        assertEquals(1, notifications.size());

        // removing drops the cached entry of the file and says the download is cancelled
        app.getSharedPreferences("news_cache", Context.MODE_PRIVATE).edit()
                .putString("/sdcard/news/video-8004.mp4", "cached").commit();
        // The cache entry is keyed by save path plus file name: /sdcard/news/ and video-8004.mp4
        // give the key removed here.
        listener.onRemove(task);
        assertNull(NewsCacheUtil.get(app, "/sdcard/news/video-8004.mp4"));
        assertEquals("下载取消：4.000M/4.000M", text(notifications, "video-8004"));
    }

    /**
     * A record under /sdcard/news/ with status 1, whose URL and file name derive from the id.
     */
    private static DownloadRecord record(String id, long total, long completed) {
        DownloadRecord record = new DownloadRecord();
        record.setDownloadId(id);
        record.setUrl("http://127.0.0.1/media/" + id + ".mp4");
        record.setSavePath("/sdcard/news/");
        record.setFileName(id + ".mp4");
        record.setTotalSize(total);
        record.setCompletedSize(completed);
        record.setStatus(1);
        return record;
    }

    /** The text of the task's one notification, which is titled with the task's id. */
    private static String text(ShadowNotificationManager notifications, String downloadId) {
        // Notifications are posted under the hash code of the download id, so the same hash finds
        // them.
        Notification notification = notifications.getNotification(downloadId.hashCode());
        assertNotNull(notification);
        assertEquals(downloadId, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
