package com.belrerel.news.util;

import android.content.Context;

/**
 * 新闻缓存记录，按键存取（preferences 文件 "news_cache"）
 */
public class NewsCacheUtil {

    private static final String FILE = "news_cache";

    /**
     * The entry under the key, or null when there is none.
     */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
