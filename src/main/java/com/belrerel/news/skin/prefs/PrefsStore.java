/*
 * Static helpers that read and write floats and strings in one private SharedPreferences file.
 * Each call looks the file up again from the Context.
 */
package com.belrerel.news.skin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP存储
 */
public class PrefsStore {
	/**
	 * Public and non-final. Changing it sends every later read and write to a different file.
	 */
	public static String PREF_FILE_NAME = "news_skin_pref";

	public static boolean putFloat(Context context, String key, float value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded.
		return editor.commit();
	}


	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// Same synchronous commit. A null value removes the key.
		return editor.commit();
	}

	public static float getFloat(Context context, String key, float _default) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Returns _default when the key is absent, and throws ClassCastException if the key holds
		// a non-float.
		return settings.getFloat(key, _default);
	}


	public static String getString(Context context, String key, String _default) {
		SharedPreferences settings = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, _default);
	}

}
