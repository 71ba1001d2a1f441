/*
 * Builds one Intent that carries the article's source URL, its id under two keys and the whole
 * article, then picks the screen to open from the article's fields.
 */
package com.belrerel.news.web;

import android.content.Context;
import android.content.Intent;

import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.detail.NewsDetailActivity;

/**
 * 打开新闻页面导航
 */
public class NewsNavigator {
    public static void openNews(Context context, Article article) {
        Intent intent = new Intent();
        intent.putExtra("url", article.getSource());
        intent.putExtra("news_id", article.getId());
        intent.putExtra("news_info", article);
        intent.putExtra("id", article.getId());
        // Read articles always go to WebAdDetailActivity. Otherwise position 4 takes priority over
        // count, and only a count of 1 or 2 opens a screen, so any other count starts nothing.
        if (article.isRead()) {
            intent.setClass(context, WebAdDetailActivity.class);
            context.startActivity(intent);
        } else {
            if (article.getPosition() == 4) {
                intent.setClass(context, WebPicsActivity.class);
                context.startActivity(intent);
            } else {
                if (article.getCount() == 1) {
                    intent.setClass(context, NewsDetailActivity.class);
                    context.startActivity(intent);
                }
                if (article.getCount() == 2) {
                    intent.setClass(context, WebActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }
}
