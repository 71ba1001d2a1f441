/*
 * Provides device and install identity. The device id prefers the platform's ANDROID_ID and falls
 * back to a random client id kept in preferences. The class also gives the app's version name and
 * a one-line description joining maker, model, Android release and app version.
 */
package com.belrerel.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息工具
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or missing ANDROID_ID falls back to the stored client id.
        return TextUtils.isEmpty(androidId) ? getCid(context) : androidId;
    }

    /**
     * Client id of this install: made once and kept in the "device" preferences.
     */
    public static String getCid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", "");
        if (TextUtils.isEmpty(cid)) {
            // A random UUID with its dashes removed, leaving 32 hex characters. apply writes it in
            // the background, so later calls return the same id.
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version, so getDeviceInfo then ends in a bare
            // "V".
            return "";
        }
    }

    /**
     * Maker, model, Android release and app version, e.g. "Google Pixel;Android 15;V1.0".
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";V" + getVersionName(context);
    }
}
