/*
 * Each getter takes the application context from the app class, maps the id through resolve, and
 * then reads the colour, state list or drawable through ContextCompat. The day check is made on
 * every call, so a skin switch takes effect at once. Night lookups go by entry name, type and
 * package and are stored in one static map that all instances share. clearCache empties that map.
 */
package com.belrerel.news.skin.delegate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;

import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.skin.SkinResources;
import com.belrerel.news.skin.prefs.SkinSettings;

/**
 * 默认皮肤资源
 * 白天皮肤用资源本身；夜间皮肤用同类型、名字加 "_night" 的资源（没有则仍用原资源）。
 */
public class DefaultSkinResources implements SkinResources {

    private static final String NIGHT_SUFFIX = "_night";

    // 资源id -> 夜间资源id（没有夜间资源时为自身）
    private static final SparseIntArray nightIds = new SparseIntArray();

    /**
     * Throws Resources.NotFoundException when resId is no colour.
     */
    @Override
    public int getColor(int resId) {
        Context context = SyezonNewsApp.getInstance();
        return ContextCompat.getColor(context, resolve(context, resId));
    }

    @Override
    public ColorStateList getColorStateList(int resId) {
        Context context = SyezonNewsApp.getInstance();
        return ContextCompat.getColorStateList(context, resolve(context, resId));
    }

    @Override
    public Drawable getDrawable(int resId) {
        Context context = SyezonNewsApp.getInstance();
        return ContextCompat.getDrawable(context, resolve(context, resId));
    }

    /**
     * The night variant is looked up by name once per id and remembered.
     */
    private int resolve(Context context, int resId) {
        if (SkinSettings.isDefaultSkin(context)) {
            return resId;
        }
        // The read, the name lookup and the insert happen under one lock, so two threads cannot
        // interleave between the check and the put.
        synchronized (nightIds) {
            int nightId = nightIds.get(resId, 0);
            if (nightId == 0) {
                Resources resources = context.getResources();
                nightId = resources.getIdentifier(resources.getResourceEntryName(resId) + NIGHT_SUFFIX,
                        resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
                // getIdentifier returns 0 when there is no night resource. Storing the id itself
                // keeps 0 meaning only "not looked up yet", so the name lookup runs once per id.
                // For example, a colour with no night twin maps to its own id from then on.
                if (nightId == 0) {
                    nightId = resId;
                }
                nightIds.put(resId, nightId);
            }
            return nightId;
        }
    }

    /**
     * Forgets the looked-up night variants, so the next calls read them from the resources again.
     */
    static void clearCache() {
        synchronized (nightIds) {
            nightIds.clear();
        }
    }
}
