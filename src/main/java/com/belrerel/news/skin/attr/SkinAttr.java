/*
 * Plain holder for one skinnable attribute: the attribute name plus the resource it points to, by
 * id, entry name and type name. toString is for logging.
 */
package com.belrerel.news.skin.attr;

/**
 * 在换肤过程中需要使用的属性
 *
 */
public class SkinAttr {

    public String attrName;
    /**
     * Resource id that appliers resolve through SkinResources, for example with getColor.
     */
    public int refId;
    public String refName;
    public String typeName;

    public SkinAttr() {

    }

    public SkinAttr(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public String toString() {
        return "SkinAttr{" +
                "mAttrName='" + attrName + '\'' +
                ", mAttrValueRefId=" + refId +
                ", mAttrValueRefName='" + refName + '\'' +
                ", mAttrValueTypeName='" + typeName + '\'' +
                '}';
    }
}
