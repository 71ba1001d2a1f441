package com.belrerel.news.download;

import android.content.Context;
import android.support.v4.b.ag;

import com.belrerel.news.R;
import com.belrerel.news.util.FileSizeUtils;

/**
 * For a given task, every event passes the same integer, task.getDownloadId().hashCode(), and the
 * download id as text. Each call builds a fresh builder, so nothing set by an earlier event
 * carries over.
 */
public class DownloadNotifier {

    private static DownloadNotifier instance;
    private android.support.v4.b.ap notificationManager;
    private Context context;

    private DownloadNotifier(Context context) {
        this.context = context;
        init();
    }

    /**
     * The context from the first call is kept for the life of the process, and later context
     * arguments are ignored. An activity passed first therefore stays referenced.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    private void init() {
        notificationManager = android.support.v4.b.ap.a(context);
    }

    public void notifyStart(DownloadTask task) {
        ag.d_2 notification = new ag.d_2(context);
        notification.a(R.mipmap.ic_launcher);
        notification.b("下载开始！");
        notification.a(task.getDownloadId());
        notificationManager.a(task.getDownloadId().hashCode(),
            notification.a());
    }

    public void notifyFailed(DownloadTask task, int errorCode) {
        ag.d_2 notification = new ag.d_2(context);
        notification.a(R.mipmap.ic_launcher);
        // Completed and total sizes go through FileSizeUtils.formatSize with 3, and "M" is
        // appended as literal text.
        notification.b("下载失败："
            + FileSizeUtils.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtils.formatSize(task.getTotalSize(), 3) + "M");
        notification.a(task.getDownloadId());
        notificationManager.a(task.getDownloadId().hashCode(),
            notification.a());
    }

    public void notifyProgress(DownloadTask task) {
        ag.d_2 notification = new ag.d_2(context);
        notification.a(R.mipmap.ic_launcher);
        notification.b("下载进度："
            + FileSizeUtils.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtils.formatSize(task.getTotalSize(), 3) + "M");
        notification.a(task.getDownloadId());

        // Only progress events pass the sizes as ints, and they are narrowed with a cast. The
        // other events carry text only.
        notification.a((int) task.getTotalSize(), (int) task.getCompletedSize(), false);

        notificationManager.a(task.getDownloadId().hashCode(),
            notification.a());
    }

    public void notifyPaused(DownloadTask task) {
        ag.d_2 notification = new ag.d_2(context);
        notification.a(R.mipmap.ic_launcher);
        // This message uses " :" between the sizes, where the others use "/".
        notification.b("下载暂停："
            + FileSizeUtils.formatSize(task.getCompletedSize(), 3)
            + "M :"
            + FileSizeUtils.formatSize(task.getTotalSize(), 3) + "M");
        notification.a(task.getDownloadId());

        notificationManager.a(task.getDownloadId().hashCode(),
            notification.a());
    }

    public void notifyCancelled(DownloadTask task) {

        ag.d_2 notification = new ag.d_2(context);
        notification.a(R.mipmap.ic_launcher);
        notification.b("下载取消："
            + FileSizeUtils.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtils.formatSize(task.getTotalSize(), 3) + "M");
        notification.a(task.getDownloadId());

        notificationManager.a(task.getDownloadId().hashCode(),
            notification.a());

    }

    public void notifyCompleted(DownloadTask task) {

        ag.d_2 notification = new ag.d_2(context);
        notification.a(R.mipmap.ic_launcher);
        notification.b("下载完成："
            + FileSizeUtils.formatSize(task.getCompletedSize(), 3)
            + "M/"
            + FileSizeUtils.formatSize(task.getTotalSize(), 3) + "M");
        notification.a(task.getDownloadId());

        notificationManager.a(task.getDownloadId().hashCode(),
            notification.a());
    }

}
