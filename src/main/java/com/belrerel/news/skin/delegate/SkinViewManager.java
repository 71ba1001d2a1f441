/*
 * Keeps TextView sizes in step with the font scale stored in SkinSettings. Each TextView's size is
 * recorded in sp the first time it is seen. applyFontScale stores a new scale, reports start,
 * change and end to an optional listener, and asks registered delegates to redraw. applySkin walks
 * a view tree and applies the current scale to each TextView. attach must supply a context before
 * applyFontScale reads or writes the settings.
 */
package com.belrerel.news.skin.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.news.skin.SkinDelegate;
import com.belrerel.news.skin.font.FontScaleListener;
import com.belrerel.news.skin.font.FontScaleTarget;
import com.belrerel.news.skin.font.FontSizeAttr;
import com.belrerel.news.skin.prefs.SkinSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 换字号管理
 * 每个TextView的原始字号只记一次，字号总是 原始字号 × 缩放，不会叠加。
 */
public class SkinViewManager implements FontScaleTarget {

    private static volatile SkinViewManager instance;

    private final List<SkinDelegate> delegates = new ArrayList<>();
    // 原始字号；只在主线程读写，view回收后条目随之消失
    private final Map<TextView, FontSizeAttr> fontSizeAttrs = new WeakHashMap<>();
    private Context context;

    private SkinViewManager() {
    }

    public static SkinViewManager getInstance() {
        if (instance == null) {
            synchronized (SkinViewManager.class) {
                if (instance == null) {
                    instance = new SkinViewManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void attach(Context context) {
        // The application context is kept rather than the caller's, because this singleton lives
        // for the whole process.
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the scale through SkinSettings and tells every registered delegate. Needs attach
     * first.
     */
    @Override
    public void applyFontScale(float fontScale, FontScaleListener listener) {
        if (listener != null) {
            // Start reports the scale stored before the change and end the one read back after it,
            // so a listener can compare the result with the requested value.
            listener.onFontScaleStart(SkinSettings.getFontSize(context));
        }
        SkinSettings.setFontSize(context, fontScale);
        if (listener != null) {
            listener.onFontScaleChange(fontScale);
        }
        // The loop runs over a copy, so delegates may unregister while they are being notified.
        for (SkinDelegate delegate : new ArrayList<>(delegates)) {
            delegate.onSkinChange();
        }
        if (listener != null) {
            listener.onFontScaleEnd(SkinSettings.getFontSize(context));
        }
    }

    /**
     * The first call for a view remembers its current size (in sp) as the original one.
     */
    @Override
    public void applyTo(TextView view) {
        FontSizeAttr fontSizeAttr = fontSizeAttrs.get(view);
        if (fontSizeAttr == null) {
            float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
            // Pixels are turned back into whole sp. For example, 42px at scaledDensity 3.0 gives
            // 14sp. The first call must therefore see the view's unscaled size, or that scaled
            // size becomes the original.
            fontSizeAttr = new FontSizeAttr(Math.round(view.getTextSize() / scaledDensity));
            fontSizeAttrs.put(view, fontSizeAttr);
        }
        // Runs on every call, including the first, so a newly inflated view takes the current
        // scale at once.
        fontSizeAttr.applyTextSize(view, SkinSettings.getFontSize(view.getContext()));
    }

    /**
     * Applies the current font scale to the view (and, with applyChild, to its whole tree).
     */
    public void applySkin(View view, boolean applyChild) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            applyTo((TextView) view);
        }
        if (applyChild && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }

    public void register(SkinDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void unregister(SkinDelegate delegate) {
        delegates.remove(delegate);
    }
}
