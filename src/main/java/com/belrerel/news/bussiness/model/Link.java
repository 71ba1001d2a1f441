/*
 * A bean for a link with an id, title and url, where only the url can be read back through an
 * accessor.
 */
package com.belrerel.news.bussiness.model;

public class Link {

    private long id;

    private String title;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
