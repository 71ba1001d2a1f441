/*
 * Plain holder for one favourite news row: NewsDao.insert copies each field into a column and
 * NewsDao.fromCursor fills a new instance from a row, so no field has logic of its own.
 */
package com.belrerel.news.db.news;

import java.util.ArrayList;
import java.util.List;

/**
 * One favourite news item, stored by NewsDao.
 */
public class FavoriteNews {

    /**
     * The news id, written to the unique NEWS_ID column rather than the table's own _ID, so two
     * items with one id end up as one row.
     */
    private long id;
    private String title;
    private String url;
    private String source;
    private String author;
    private int position;
    private int count;
    /**
     * Starts empty; NewsDao stores a null list as a null TAGS column, but fromCursor always sets a
     * list, empty when the column was null.
     */
    private List<String> tags = new ArrayList<>();
    private boolean favorite;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
