/*
 * Converts dp to pixels and reads screen size and status bar height from the context's display
 * metrics and system resources. It also sizes a view to a width and an aspect ratio.
 */
package com.belrerel.news.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5, and adding 0.5 gives 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Gives the view the width and a height of width * ratio.
     */
    public static void resizeByRatio(View view, int width, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // The cast truncates. For example, width 1080 with ratio 0.5625 gives 607.5, which becomes
        // 607. The view must already have layout params.
        params.height = (int) (width * ratio);
        view.setLayoutParams(params);
    }
}
