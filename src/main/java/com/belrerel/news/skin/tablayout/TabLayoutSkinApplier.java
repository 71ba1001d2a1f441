/*
 * Applies skin colors to a SlidingTabLayout. Each of four attribute names resolves refId through
 * SkinResources.getColor and passes the color to the matching setter. Any other view type or
 * attribute name is ignored.
 */
package com.belrerel.news.skin.tablayout;

import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrerel.news.skin.SkinAttrHandler;
import com.belrerel.news.skin.SkinResources;
import com.belrerel.news.skin.attr.SkinAttr;

/**
 * 应用tablayout的皮肤
 */
public class TabLayoutSkinApplier implements SkinAttrHandler{


    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResources skinResources) {
        // A null view or attribute is ignored. Only refId is used for the lookup, so refName and
        // typeName do not matter here.
        if (view == null || skinAttr == null) {
            return;
        }
        if (!(view instanceof SlidingTabLayout)) {
            return;
        }
        SlidingTabLayout tabLayout = (SlidingTabLayout) view;
        // Each name is checked independently. Since the four names differ, any one SkinAttr sets
        // at most one property.
        if("tl_textUnselectColor".equals(skinAttr.attrName)) {
            int normalColor = skinResources.getColor(skinAttr.refId);
            tabLayout.setTextUnselectColor(normalColor);
        }
        if("tl_textSelectColor".equals(skinAttr.attrName)) {
            int selectColor = skinResources.getColor(skinAttr.refId);
            tabLayout.setTextSelectColor(selectColor);
        }
        if("tl_underline_color".equals(skinAttr.attrName)) {
            int underlineColor = skinResources.getColor(skinAttr.refId);
            tabLayout.setUnderlineColor(underlineColor);
        }
        if("tl_indicator_color".equals(skinAttr.attrName)) {
            int indicatorColor = skinResources.getColor(skinAttr.refId);
            tabLayout.setIndicatorColor(indicatorColor);
        }
    }
}
