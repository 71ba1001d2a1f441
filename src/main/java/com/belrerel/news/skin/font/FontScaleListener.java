package com.belrerel.news.skin.font;

/**
 * 换字号Listener
 */

public interface FontScaleListener {
    /**
     * Notifies font start
     * @param start the start font
     */
    void onFontScaleStart(float start);

    /**
     * Notifies font size changed
     * @param font the changed font scale
     */
    void onFontScaleChange(float font);

    /**
     * Notifies change ended
     * @param current the current font scale
     */
    void onFontScaleEnd(float current);
}
