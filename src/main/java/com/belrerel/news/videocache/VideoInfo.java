/*
 * Holds the fields of one cached video through plain getters and setters; VideoCacheManager reads
 * and writes all of them except summary and tags. Ordering goes through compareTo, which delegates
 * to compareWith.
 */
package com.belrerel.news.videocache;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo implements Comparable {

    private long videoId;
    private String title;
    private String summary;
    private long time;
    private String timeStr;
    private String url;
    private String pic;
    private boolean favorite;
    private String author;
    private List<String> tags = new ArrayList<>();

    /**
     * Returns 0 for every pair, so all videos compare as equal and a stable sort leaves them in
     * their input order.
     */
    public int compareWith(VideoInfo info) {
        return 0;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getTitle() {
        return title;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return this.pic;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public int compareTo(Object o) {
        // A non-VideoInfo argument throws ClassCastException. A null passes the cast, and
        // compareWith still returns 0.
        VideoInfo bean = (VideoInfo) o;
        return this.compareWith(bean);
    }

    public String getAuthor() {
        return this.author;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTime() {
        return time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
