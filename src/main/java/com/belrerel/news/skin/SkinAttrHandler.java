/*
 * Re-applies one custom attribute to a view, with the current skin's resources passed in.
 */
package com.belrerel.news.skin;

import android.view.View;

import com.belrerel.news.skin.attr.SkinAttr;

/**
 * 自定义属性的换肤处理
 */
public interface SkinAttrHandler {

    void apply(View view, SkinAttr skinAttr, SkinResources skinResources);
}
