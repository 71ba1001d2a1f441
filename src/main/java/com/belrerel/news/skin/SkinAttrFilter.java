/*
 * Returns true for each attribute name that should change with the skin.
 */
package com.belrerel.news.skin;

/**
 * 其它需要换肤的属性
 */
public interface SkinAttrFilter {

    boolean acceptAttr(String attrName);
}
