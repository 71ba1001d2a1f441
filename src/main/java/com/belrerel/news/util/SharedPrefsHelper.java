/*
 * Reads and writes single values in a named private preferences file of the application. The typed
 * accessor is chosen by testing Boolean, Integer, Long and Float in turn, and anything else is
 * handled as a String.
 */
package com.belrerel.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.news.app.SyezonNewsApp;

/**
 * SharedPreferences 读写，值的类型由默认值（读）或值本身（写）决定
 */
public class SharedPrefsHelper {

    public static Object get(String file, String key, Object defaultValue) {
        SharedPreferences prefs = getPrefs(file);
        // The default decides the type that is read: a default of 0 reads an int, and 0L reads a
        // long. A null default falls through to getString.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Any other default type, such as Double, fails the String cast with a ClassCastException.
        return prefs.getString(key, (String) defaultValue);
    }

    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        editor.apply();
    }

    private static SharedPreferences getPrefs(String file) {
        return SyezonNewsApp.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
