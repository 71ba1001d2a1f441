/*
 * Forwards each download-task lifecycle callback to the app-wide DownloadNotifier, fetched on
 * every call with the application instance. Start and resume both send the start notification,
 * while cancel and remove both end with the cancelled one; remove also drops the cached entry for
 * the task's file first.
 */
package com.belrerel.news.web;

import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.download.DownloadNotifier;
import com.belrerel.news.download.DownloadTask;
import com.belrerel.news.download.TaskListener;
import com.belrerel.news.util.NewsCacheUtil;

public class DownloadTaskListener implements TaskListener {

    @Override
    public void onAdd(DownloadTask task) {
        DownloadNotifier.getInstance(SyezonNewsApp.getInstance()).notifyStart(task);
    }

    @Override
    public void onProgress(DownloadTask task, int percentage) {
        DownloadNotifier.getInstance(SyezonNewsApp.getInstance()).notifyProgress(task);
    }

    @Override
    public void onPause(DownloadTask task) {
        DownloadNotifier.getInstance(SyezonNewsApp.getInstance()).notifyPaused(task);
    }

    @Override
    public void onResume(DownloadTask task) {
        DownloadNotifier.getInstance(SyezonNewsApp.getInstance()).notifyStart(task);
    }

    @Override
    public void onCancel(DownloadTask task) {
        DownloadNotifier.getInstance(SyezonNewsApp.getInstance()).notifyCancelled(task);
    }

    @Override
    public void onFinish(DownloadTask task) {
        DownloadNotifier.getInstance(SyezonNewsApp.getInstance()).notifyCompleted(task);
    }

    /**
     * The cache key is the save path and the file name joined directly with no separator, so
     * "/dl/" and "a.apk" give "/dl/a.apk". The lookup only guards the removal, and the cancelled
     * notification is sent either way.
     */
    @Override
    public void onRemove(DownloadTask task) {
        String path = task.getSavePath() + task.getFileName();
        if (NewsCacheUtil.get(SyezonNewsApp.getInstance(), path) != null) {
            NewsCacheUtil.remove(SyezonNewsApp.getInstance(), path);
        }
        DownloadNotifier.getInstance(SyezonNewsApp.getInstance()).notifyCancelled(task);
    }
}
