/*
 * A bean for a subscription source with display fields, counters, flags and a link. Its identity
 * for equals and hashCode rests only on key, so instances with the same key collapse into one in
 * hash sets and map keys even when their other fields differ.
 */
package com.belrerel.news.bussiness.model;

/**
 * 订阅源实体
 */
public class Subscription {

    /**
     * The id takes no part in equality, so two subscriptions with different ids but the same key
     * are equal.
     */
    private long id;

    private int level;

    /**
     * 订阅源名称
     */
    private String title;

    /**
     * 订阅源的唯一标识
     */
    private String key;

    /**
     * 订阅源的封面图
     */
    private String cover;

    /**
     * 图标
     */
    private String icon;

    private String desc;

    /**
     * 数量
     */
    private int count;

    /**
     * 总数
     */
    private int total;

    private long time;

    private boolean selected;

    private boolean enabled;

    private String link;

    public long getId() {
        return id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Changing the key of an instance already stored in a HashSet, or used as a HashMap key,
     * changes its hash, and lookups will then miss it.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object obj) {
        // Two subscriptions are equal when their keys are, matching hashCode.
        if (!(obj instanceof Subscription)) {
            return false;
        }
        if (key == null) {
            // Two null keys count as equal, so all keyless subscriptions are equal to one another.
            return ((Subscription) obj).key == null;
        } else {
            return this.key.equals(((Subscription) obj).key);
        }
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, which keeps hashCode in step with the null branch of equals.
        return key == null ? 0 : key.hashCode();
    }
}
