/*
 * Serves as the LayoutInflater factory for skinned screens. A view is built by the activity's
 * AppCompat delegate first and by the platform inflater second. A created TextView may go to the
 * attr handler for font sizing. The view's colour and drawable references are then recorded with
 * SkinManager, so a later skin change can re-apply them. The setters must run before inflation.
 * activity is required, because createView dereferences it. attrFilter and attrHandler may stay
 * null, since both are checked before use.
 */
package com.belrerel.news.skin.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrerel.news.skin.SkinAttrFilter;
import com.belrerel.news.skin.SkinResources;
import com.belrerel.news.skin.attr.SkinAttr;
import com.belrerel.news.skin.attr.SkinAttrList;
import com.belrerel.news.skin.font.AttrHandler;
import com.belrerel.news.skin.prefs.SkinSettings;

/**
 * 换肤用的view工厂
 * 创建view（AppCompat的控件优先），记录它引用的颜色、图片属性和TextView的原始字号，
 * 并按当前皮肤和字号设置。
 */
public class SkinLayoutInflater implements LayoutInflater.Factory2 {

    private AppCompatActivity activity;
    private SkinAttrFilter attrFilter;
    private SkinResources skinResources;
    private AttrHandler attrHandler;

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setAttrFilter(SkinAttrFilter attrFilter) {
        this.attrFilter = attrFilter;
    }

    public void setSkinResources(SkinResources skinResources) {
        this.skinResources = skinResources;
    }

    public void setAttrHandler(AttrHandler attrHandler) {
        this.attrHandler = attrHandler;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(parent, name, context, attrs);
        if (view == null) {
            return null;
        }
        // Only TextViews and their subclasses reach the handler, and sizing runs before the skin
        // pass.
        if (view instanceof TextView && attrHandler != null && attrHandler.acceptsAttr(name, context, attrs)) {
            attrHandler.handleAttr((TextView) view, name, context, attrs);
        }
        // readSkinAttrs returns null when no attribute qualifies. Nothing is then recorded for the
        // view, and SkinManager.applySkin later leaves the view's own attributes alone.
        SkinAttrList skinAttrList = readSkinAttrs(context, attrs);
        if (skinAttrList != null) {
            SkinManager skinManager = SkinManager.getInstance();
            skinManager.setSkinAttrs(view, skinAttrList);
            // the layout holds the day resources
            if (!SkinSettings.isDefaultSkin(context)) {
                skinManager.applySkinAttrs(view, skinAttrList, skinResources);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // This form has no parent, so it delegates with null and both entry points share one path.
        return onCreateView(null, name, context, attrs);
    }

    /**
     * This factory stands where AppCompatActivity would install its own, so AppCompat's widgets
     * are made first. Null (e.g. for "fragment") leaves the view to the LayoutInflater.
     */
    private View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = activity.getDelegate().createView(parent, name, context, attrs);
        if (view != null || "fragment".equals(name)) {
            return view;
        }
        // Reached when the delegate returned null. A name without a dot is a platform widget,
        // resolved by the inflater's own prefix lookup. A dotted name is a full class name and is
        // created as written.
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') == -1) {
                return inflater.onCreateView(context, parent, name, attrs);
            }
            return inflater.createView(context, name, null, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Records the attributes that reference a colour or drawable resource; null when none.
     */
    private SkinAttrList readSkinAttrs(Context context, AttributeSet attrs) {
        SkinManager skinManager = SkinManager.getInstance();
        Resources resources = context.getResources();
        SkinAttrList skinAttrList = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            // An attribute counts when SkinManager re-applies its name or the optional filter
            // accepts it. Every other attribute is skipped.
            if (!skinManager.acceptsAttr(attrName) && (attrFilter == null || !attrFilter.acceptAttr(attrName))) {
                continue;
            }
            // Only a direct resource reference gives a non-zero id. A literal value such as
            // "#ffffff" returns the 0 default and is skipped.
            int refId = attrs.getAttributeResourceValue(i, 0);
            if (refId == 0) {
                continue;
            }
            String typeName = resources.getResourceTypeName(refId);
            // Only colour, drawable and mipmap references are recorded. A dimen or string
            // reference, for example, is dropped here.
            if (!"color".equals(typeName) && !"drawable".equals(typeName) && !"mipmap".equals(typeName)) {
                continue;
            }
            SkinAttr skinAttr = new SkinAttr(attrName);
            skinAttr.refId = refId;
            skinAttr.refName = resources.getResourceEntryName(refId);
            skinAttr.typeName = typeName;
            // The list is created lazily, so a view with no qualifying attribute yields null
            // rather than an empty list.
            if (skinAttrList == null) {
                skinAttrList = new SkinAttrList();
            }
            skinAttrList.addAttr(skinAttr);
        }
        return skinAttrList;
    }
}
