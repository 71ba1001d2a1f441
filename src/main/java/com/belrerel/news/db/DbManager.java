/*
 * Builds the local stores from one Context: the news and record DAOs share a single
 * FavoriteDbHelper, so both work on the same favorite.db, while the video store gets the Context
 * directly. Each getter returns the instance made here, so every caller shares it.
 */
package com.belrerel.news.db;

import android.content.Context;

import com.belrerel.news.db.news.NewsDao;
import com.belrerel.news.db.record.RecordDao;
import com.belrerel.news.videocache.VideoCacheManager;

/**
 * One store per kind of local data: news favourites, favourite records and video favourites.
 */
public class DbManager {

    private final NewsDao newsDao;
    private final RecordDao recordDao;
    private final VideoCacheManager videoDao;

    public DbManager(Context context) {
        FavoriteDbHelper helper = new FavoriteDbHelper(context);
        newsDao = new NewsDao(helper);
        recordDao = new RecordDao(helper);
        videoDao = new VideoCacheManager(context);
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public VideoCacheManager getVideoDao() {
        return videoDao;
    }
}
