/*
 * Persists the skin path and font scale through PrefsStore. The string "skin_default" is both the
 * fallback path and the marker isDefaultSkin compares against.
 */
package com.belrerel.news.skin.prefs;

import android.content.Context;

public class SkinSettings {

	public static String getSkinPath(Context context) {
		return PrefsStore.getString(context,"skin_custom_path","skin_default");
	}
	
	public static void setFontSize(Context context, float size){
		// The boolean result of the commit is discarded.
		PrefsStore.putFloat(context,"skin_font_size", size);
	}
	
	public static void setSkinPath(Context context, String path) {
		PrefsStore.putString(context, "skin_custom_path", path);
	}
	
	public static boolean isDefaultSkin(Context context){
		boolean ret = false;
		// Also true when nothing has been saved yet, since getSkinPath then falls back to the same
		// string.
		if("skin_default".equals(getSkinPath(context))){
			ret = true;
		}
		return ret;
	}
	
	public static float getFontSize(Context context){
		// 1f means unscaled text when no size was ever saved.
		return PrefsStore.getFloat(context,"skin_font_size", 1f); 
	}
	

}
