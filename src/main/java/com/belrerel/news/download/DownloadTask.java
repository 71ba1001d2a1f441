package com.belrerel.news.download;

/**
 * A download as the listener and notifier see it: the sizes and place of one DownloadRecord.
 */
public class DownloadTask {

    private final DownloadRecord record;

    public DownloadTask(DownloadRecord record) {
        this.record = record;
    }

    public String getDownloadId() {
        return record.getDownloadId();
    }

    public long getCompletedSize() {
        return record.getCompletedSize();
    }

    public long getTotalSize() {
        return record.getTotalSize();
    }

    public String getSavePath() {
        return record.getSavePath();
    }

    public String getFileName() {
        return record.getFileName();
    }
}
