/*
 * Shows one system notification per download, using the hash of the download id as the
 * notification id. Each status call (start, progress, pause, failure, cancel, completion)
 * therefore replaces that download's earlier notification instead of adding another. A lazily
 * created singleton holds the context and a NotificationManagerCompat, and init() registers the
 * channel on Android O and later before any notify method can run. Each notify method builds a new
 * NotificationCompat builder on that channel, with the launcher icon, the download id as title and
 * a text built from the task's sizes.
 */
package com.belrerel.news.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.belrerel.news.R;
import com.belrerel.news.util.FileSizeUtil;

public class DownloadNotifier {

    /**
     * Since Android 8.0 a notification shows only in a channel, created once in init().
     */
    private static final String CHANNEL_ID = "download";

    /**
     * Set on the first getInstance call; later calls return this instance and ignore their context
     * argument.
     */
    private static DownloadNotifier instance;
    private NotificationManagerCompat notificationManager;
    private Context context;

    private DownloadNotifier(Context context) {
        this.context = context;
        init();
    }

    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    private void init() {
        notificationManager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW shows the notifications without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void notifyStart(DownloadTask task) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setContentText("下载开始！");
        notification.setContentTitle(task.getDownloadId());
        // Using the id's hash as the notification id makes later status calls for the same
        // download overwrite this one.
        notificationManager.notify(task.getDownloadId().hashCode(),
            notification.build());
    }

    public void notifyFailed(DownloadTask task, int errorCode) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        // Completed and total sizes go through FileSizeUtil.formatSize with 3, and "M" is
        // appended as literal text.
        notification.setContentText("下载失败："
            + FileSizeUtil.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtil.formatSize(task.getTotalSize(), 3) + "M");
        notification.setContentTitle(task.getDownloadId());
        notificationManager.notify(task.getDownloadId().hashCode(),
            notification.build());
    }

    public void notifyProgress(DownloadTask task) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        // Formats the sizes the same way as notifyFailed.
        notification.setContentText("下载进度："
            + FileSizeUtil.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtil.formatSize(task.getTotalSize(), 3) + "M");
        notification.setContentTitle(task.getDownloadId());

        // setProgress(max, progress, false) draws a determinate bar. Both longs are cast to int,
        // so a size above Integer.MAX_VALUE wraps around when cast.
        notification.setProgress((int) task.getTotalSize(), (int) task.getCompletedSize(), false);

        notificationManager.notify(task.getDownloadId().hashCode(),
            notification.build());
    }

    public void notifyPaused(DownloadTask task) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        // This text separates the two sizes with "M :" where the other messages use "M/".
        notification.setContentText("下载暂停："
            + FileSizeUtil.formatSize(task.getCompletedSize(), 3)
            + "M :"
            + FileSizeUtil.formatSize(task.getTotalSize(), 3) + "M");
        notification.setContentTitle(task.getDownloadId());

        // No progress bar is set here, so the paused notification replaces the progress one and
        // shows no bar.
        notificationManager.notify(task.getDownloadId().hashCode(),
            notification.build());
    }

    public void notifyCancelled(DownloadTask task) {

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setContentText("下载取消："
            + FileSizeUtil.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtil.formatSize(task.getTotalSize(), 3) + "M");
        notification.setContentTitle(task.getDownloadId());

        // Like pause, this carries no progress bar; it replaces whatever this download showed
        // before.
        notificationManager.notify(task.getDownloadId().hashCode(),
            notification.build());

    }

    public void notifyCompleted(DownloadTask task) {

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setContentText("下载完成："
            + FileSizeUtil.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtil.formatSize(task.getTotalSize(), 3) + "M");
        notification.setContentTitle(task.getDownloadId());

        // Replaces the last progress notification for this download, and no bar is shown.
        notificationManager.notify(task.getDownloadId().hashCode(),
            notification.build());
    }

}
