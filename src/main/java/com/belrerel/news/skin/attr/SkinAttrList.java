/*
 * Ordered list of SkinAttr for one view. Both constructors skip null entries. getAttrs hands out a
 * copy, so callers cannot change the internal list. addAttrs merges another list's entries.
 */
package com.belrerel.news.skin.attr;

import com.belrerel.news.skin.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 要支持自定义属性的view的属性
 */
public class SkinAttrList {

    private ArrayList<SkinAttr> attrs = new ArrayList<SkinAttr>();

    public SkinAttrList(List<SkinAttr> l) {
        if (l != null) {
            for (SkinAttr a : l) {
                if (a != null) {
                    attrs.add(a);
                }
            }
        }
    }

    /**
     * 构造函数
     */
    public SkinAttrList(SkinAttr... skinAttrs) {
        if (skinAttrs != null) {
            for (SkinAttr a : skinAttrs) {
                if (a != null) {
                    attrs.add(a);
                }
            }
        }
    }

    public List<SkinAttr> getAttrs() {
        // Shallow copy: the SkinAttr objects are shared, so changing one changes it here too.
        return (ArrayList<SkinAttr>)attrs.clone();
    }

    public void addAttr(SkinAttr skinAttr) {
        // Unlike the constructors, this stores the value as given, including null.
        attrs.add(skinAttr);
    }

    public void addAttrs(SkinAttrList skinAttrList) {
        // A null or empty source leaves this list unchanged. Duplicates are kept, because entries
        // are appended without checking.
        if (skinAttrList == null || ListUtils.isEmpty(skinAttrList.attrs)) {
            return;
        }
        attrs.addAll(skinAttrList.attrs);
    }
}
