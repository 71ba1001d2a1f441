/*
 * Mutable bean for a single download; DownloadTask wraps one and exposes only its id, sizes, save
 * path and file name, so url and status are reachable only through this class.
 */
package com.belrerel.news.download;

/**
 * One row of table_download, as DownloadManager keeps it in memory.
 */
public class DownloadRecord {

    private String downloadId;

    /**
     * No check ties it to completedSize; a caller deriving a percentage from the two must handle a
     * total of 0.
     */
    private long totalSize;

    private long completedSize;

    private String url;

    private String savePath;

    private String fileName;

    /**
     * Status kept as a bare int; this class defines no values for it.
     */
    private int status;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
