/*
 * Receives font-scale changes: attached to a Context, applies a new scale with progress callbacks,
 * and sizes single TextViews.
 */
package com.belrerel.news.skin.font;

import android.content.Context;
import android.widget.TextView;

/**
 * 换字号接口
 */
public interface FontScaleTarget {

    void attach(Context context);

    void applyFontScale(float fontScale, FontScaleListener listener);

    /**
     * 给控件设置字号
     */
    void applyTo(TextView view);
}
