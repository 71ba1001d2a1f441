package com.belrerel.news.download;

/**
 * Callbacks for the states a download task goes through.
 */
public interface TaskListener {

    void onAdd(DownloadTask task);

    void onProgress(DownloadTask task, int percentage);

    void onPause(DownloadTask task);

    void onResume(DownloadTask task);

    void onCancel(DownloadTask task);

    void onFinish(DownloadTask task);

    void onRemove(DownloadTask task);
}
