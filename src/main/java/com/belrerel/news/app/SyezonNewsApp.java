package com.belrerel.news.app;

import android.app.Application;

import com.belrerel.news.db.DbManager;

/**
 * 应用入口，持有应用上下文
 */
public class SyezonNewsApp extends Application {

    private static SyezonNewsApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SyezonNewsApp getInstance() {
        return instance;
    }

    private DbManager dbManager;

    /**
     * One store per kind of local data (news favourites, favourite records, video favourites),
     * opened on first use and kept by the running application.
     */
    public static synchronized DbManager getDbManager() {
        if (instance.dbManager == null) {
            instance.dbManager = new DbManager(instance);
        }
        return instance.dbManager;
    }
}
