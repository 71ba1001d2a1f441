/*
 * Names a group of articles. The list starts empty, and setArticles replaces it with the caller's
 * own list instead of copying it.
 */
package com.belrerel.news.bussiness.model;

import java.util.ArrayList;
import java.util.List;

public class Channel {

  private String name;

  private List<Article> articles = new ArrayList<>();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setArticles(List<Article> articles) {
    this.articles = articles;
  }

  public List<Article> getArticles() {
    return articles;
  }
}
