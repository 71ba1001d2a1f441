/*
 * Keeps a view's base text size and scales it. For example, 16 at scale 1.25 gives
 * setTextSize(20), which TextView reads as sp.
 */
package com.belrerel.news.skin.font;

import android.widget.TextView;

/**
 * 换肤时，换字号
 */
public class FontSizeAttr {
    //原始字号
    int textSize;

    public FontSizeAttr(int textSize) {
        this.textSize = textSize;
    }

    public void applyTextSize(TextView view, float fontScale) {
        if (view != null) {
            view.setTextSize(textSize * fontScale);
        }
    }

    @Override
    public String toString() {
        return "FontSizeAttr{" +
                "textSize=" + textSize +
                '}';
    }
}
