package com.belrerel.news.skin.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrerel.news.skin.font.AttrHandler;

/**
 * 默认字号处理：布局里的每个TextView都跟随字号缩放
 */
public class DefaultAttrHandler implements AttrHandler {

    @Override
    public boolean acceptsAttr(String name, Context context, AttributeSet attrs) {
        return true;
    }

    /**
     * Remembers the view's size as inflated and applies the current font scale to it.
     */
    @Override
    public void handleAttr(TextView view, String name, Context context, AttributeSet attrs) {
        SkinViewManager.getInstance().applyTo(view);
    }
}
