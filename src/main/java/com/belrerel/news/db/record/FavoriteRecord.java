package com.belrerel.news.db.record;

/**
 * What happened to one favourite: type 1 news or 2 video, the news or video id, when it was
 * added, and deleted 0 while favourite or 1 once removed.
 */
public class FavoriteRecord {

    private int type;
    private long targetId;
    private long timestamp;
    private int deleted;
    private int modified;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }
}
