/*
 * SkinLayoutInflater calls setSkinAttrs for each inflated view, storing the colour and drawable
 * references found in its layout. applySkin walks a view tree, looks up each view's record and
 * sends every attribute either to a registered custom handler or to the built-in handling of
 * background, text colours and image source. A switch to another skin calls refresh first, so
 * night ids are looked up again, and then notifySkinUpdate, which tells each registered delegate
 * to repaint.
 */
package com.belrerel.news.skin.delegate;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.news.skin.SkinAttrHandler;
import com.belrerel.news.skin.SkinDelegate;
import com.belrerel.news.skin.SkinResources;
import com.belrerel.news.skin.attr.SkinAttr;
import com.belrerel.news.skin.attr.SkinAttrList;
import com.belrerel.news.skin.tablayout.TabLayoutSkinApplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 换肤管理
 * 1. 记录布局里每个view引用的颜色、图片属性
 * 2. 按当前皮肤重新设置这些属性
 * 3. 皮肤改变时通知注册的代理
 */
public class SkinManager {

    private static final String ATTR_BACKGROUND = "background";
    private static final String ATTR_TEXT_COLOR = "textColor";
    private static final String ATTR_TEXT_COLOR_HINT = "textColorHint";
    private static final String ATTR_SRC = "src";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SkinManager instance;

    private final List<SkinDelegate> delegates = new ArrayList<>();
    // 只在主线程读写；view回收后条目随之消失
    private final Map<View, SkinAttrList> skinAttrs = new WeakHashMap<>();
    // 图片控件最后由布局或皮肤设置的图片；代码换上的图片（如加载好的封面）换肤时保留
    private final Map<View, Drawable> skinSrcs = new WeakHashMap<>();
    // 自定义view的属性
    private final Map<String, SkinAttrHandler> attrHandlers = new HashMap<>();
    private final DefaultSkinResources resources = new DefaultSkinResources();

    /**
     * The tab layout's four colour attributes share one applier. Because their names are keys
     * here, acceptsAttr also lets the inflater record them.
     */
    private SkinManager() {
        TabLayoutSkinApplier tabLayoutSkinApplier = new TabLayoutSkinApplier();
        attrHandlers.put("tl_textUnselectColor", tabLayoutSkinApplier);
        attrHandlers.put("tl_textSelectColor", tabLayoutSkinApplier);
        attrHandlers.put("tl_underline_color", tabLayoutSkinApplier);
        attrHandlers.put("tl_indicator_color", tabLayoutSkinApplier);
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public SkinResources getResources() {
        return resources;
    }

    public void register(SkinDelegate delegate) {
        // A delegate that is already registered is not added again, so each notification reaches
        // it once.
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void unregister(SkinDelegate delegate) {
        delegates.remove(delegate);
    }

    /**
     * Tells every registered delegate that the skin has changed.
     */
    public void notifySkinUpdate() {
        // The loop runs over a copy, so a delegate that registers or unregisters during its
        // callback does not disturb it.
        for (SkinDelegate delegate : new ArrayList<>(delegates)) {
            delegate.onSkinUpdate();
        }
    }

    /**
     * Drops the looked-up night resources, so the next reads take them from the resources again.
     */
    public void refresh() {
        DefaultSkinResources.clearCache();
    }

    /**
     * Whether an attribute of this name is re-applied on a skin change.
     */
    boolean acceptsAttr(String attrName) {
        return ATTR_BACKGROUND.equals(attrName) || ATTR_TEXT_COLOR.equals(attrName)
                || ATTR_TEXT_COLOR_HINT.equals(attrName) || ATTR_SRC.equals(attrName)
                || attrHandlers.containsKey(attrName);
    }

    void setSkinAttrs(View view, SkinAttrList skinAttrList) {
        skinAttrs.put(view, skinAttrList);
        // Keeps the picture as inflated so applyAttr can later tell whether code has replaced it.
        // The value may be null when the layout set no image.
        if (view instanceof ImageView) {
            skinSrcs.put(view, ((ImageView) view).getDrawable());
        }
    }

    /**
     * Re-applies the recorded attributes of the view (and, with applyChild, of its whole tree)
     * from the current skin. Views not created from a layout through the skin factory keep theirs,
     * and so does an image view whose picture the code has replaced since (a loaded cover).
     */
    public void applySkin(View view, boolean applyChild) {
        if (view == null) {
            return;
        }
        SkinAttrList skinAttrList = skinAttrs.get(view);
        // A view without a record is skipped, but its children are still visited.
        if (skinAttrList != null) {
            applySkinAttrs(view, skinAttrList, resources);
        }
        if (applyChild && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }

    void applySkinAttrs(View view, SkinAttrList skinAttrList, SkinResources skinResources) {
        for (SkinAttr skinAttr : skinAttrList.getAttrs()) {
            // A registered handler takes over the attribute entirely; the built-in branches run
            // only for other names.
            SkinAttrHandler handler = attrHandlers.get(skinAttr.attrName);
            if (handler != null) {
                handler.apply(view, skinAttr, skinResources);
            } else {
                applyAttr(view, skinAttr, skinResources);
            }
        }
    }

    private void applyAttr(View view, SkinAttr skinAttr, SkinResources skinResources) {
        boolean isColor = "color".equals(skinAttr.typeName);
        if (ATTR_BACKGROUND.equals(skinAttr.attrName)) {
            // a new background would put its own padding in place of the layout's
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            // A colour reference is set through setBackgroundColor, while a drawable or mipmap
            // reference is read as a Drawable.
            if (isColor) {
                view.setBackgroundColor(skinResources.getColor(skinAttr.refId));
            } else {
                view.setBackground(skinResources.getDrawable(skinAttr.refId));
            }
            view.setPadding(left, top, right, bottom);
        } else if (ATTR_TEXT_COLOR.equals(skinAttr.attrName)) {
            // Text colours are read as state lists, so pressed or disabled colours carry over. A
            // drawable reference, or a view that is not a TextView, is ignored.
            if (view instanceof TextView && isColor) {
                ((TextView) view).setTextColor(skinResources.getColorStateList(skinAttr.refId));
            }
        } else if (ATTR_TEXT_COLOR_HINT.equals(skinAttr.attrName)) {
            if (view instanceof TextView && isColor) {
                ((TextView) view).setHintTextColor(skinResources.getColorStateList(skinAttr.refId));
            }
        } else if (ATTR_SRC.equals(skinAttr.attrName)) {
            ImageView imageView = view instanceof ImageView ? (ImageView) view : null;
            // This compares identity with the last picture set by the layout or the skin. Any
            // other drawable means code replaced it, so it is kept. A null remembered picture
            // matches only while the view still shows nothing.
            if (imageView != null && imageView.getDrawable() == skinSrcs.get(view)) {
                if (isColor) {
                    imageView.setImageDrawable(new ColorDrawable(skinResources.getColor(skinAttr.refId)));
                } else {
                    imageView.setImageDrawable(skinResources.getDrawable(skinAttr.refId));
                }
                // Records the new picture so the next skin change still recognises it as the
                // skin's own.
                skinSrcs.put(view, imageView.getDrawable());
            }
        }
    }
}
