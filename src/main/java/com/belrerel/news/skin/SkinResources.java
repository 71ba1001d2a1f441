/*
 * Callers pass ordinary resource ids and receive the value for whichever skin is active.
 */
package com.belrerel.news.skin;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * 皮肤资源：按当前皮肤取颜色和图片
 */
public interface SkinResources {

    int getColor(int resId);

    ColorStateList getColorStateList(int resId);

    Drawable getDrawable(int resId);
}
