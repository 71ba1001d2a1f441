/*
 * Holds one favorite entry, either an Article or a Subscription, plus its type, status, timestamp
 * and selection flag. Items sort by sortKey in descending order, so larger keys come first.
 */
package com.belrerel.news.bussiness.favorite;

import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.model.Subscription;

public class FavoriteItem implements Comparable {
    private int type;
    private long timestamp;
    private Article source;
    private Subscription video;
    /**
     * Starts at 0 so comparisons work before a key is set; a later setSortKey(null) would make
     * comparison throw.
     */
    private Long sortKey = 0l;
    private boolean selected;
    private int status;

    public int getType() {
        return type;
    }

    /**
     * The argument's key is compared against this key, which reverses natural order: with this key
     * 5 and v's key 3, 3.compareTo(5) is negative, so this item sorts first.
     */
    public int compareSortKey(FavoriteItem v) {
        return v.getSortKey().compareTo(sortKey);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSource(Article source) {
        this.source = source;
    }

    public void setVideo(Subscription video) {
        this.video = video;
    }

    public void setSortKey(Long sortKey) {
        this.sortKey = sortKey;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Long getSortKey() {
        return sortKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Article getSource() {
        return source;
    }

    /**
     * The argument must be a FavoriteItem or the cast throws ClassCastException; ordering is the
     * descending sortKey order of compareSortKey.
     */
    @Override
    public int compareTo(Object o) {
        return compareSortKey((FavoriteItem) o);
    }

    public Subscription getVideo() {
        return video;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getStatus() {
        return status;
    }
}
