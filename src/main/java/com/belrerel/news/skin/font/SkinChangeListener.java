package com.belrerel.news.skin.font;

/**
 * 换肤完成回调
 */

public interface SkinChangeListener {
    /**
     * skin has been changed.
     */
    void onSkinChanged();
}
