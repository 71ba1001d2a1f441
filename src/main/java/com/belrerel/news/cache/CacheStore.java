package com.belrerel.news.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类名 : CacheStore
 * 描述 : 接口返回数据的本地缓存，按名称分库，按 key 存取，重启后仍在
 */
public class CacheStore {

    private final SharedPreferences prefs;

    public CacheStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String json) {
        prefs.edit().putString(key, json).commit();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String get(String key) {
        return prefs.getString(key, null);
    }
}
