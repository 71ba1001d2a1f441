/*
 * A plain serializable bean for one article, holding identity, display fields, a tag list and
 * per-user flags that are set and read through accessors. Its natural order is handed to
 * compareByPosition.
 */
package com.belrerel.news.bussiness.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章实体
 */
public class Article implements Serializable, Comparable {

    private long id;

    private int position;

    private String title;

    private int count;

    private String author;

    /**
     * Starts as an empty list, so getTags returns null only if setTags was passed null.
     * Serializing the article also writes this list, so any list given to setTags must itself be
     * serializable.
     */
    private List<String> tags = new ArrayList<>();

    private String url;


    private boolean read;

    private boolean liked;

    private boolean saved;

    private String source;

    public int compareByPosition(Article article) {
        return 0;
    }


    public long getId() {
        return id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTags(List<String> tags) {
        // The caller's list is stored as is, so later changes to that list show up in this
        // article, and changes made through getTags show up in the caller's list.
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @Override
    public int compareTo(Object article) {
        return compareByPosition((Article) article);
    }

    public int getPosition() {
        return position;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCount() {
        return count;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getSource() {
        return source;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isSaved() {
        return saved;
    }
}
