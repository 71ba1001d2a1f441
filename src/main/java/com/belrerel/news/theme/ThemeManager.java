package com.belrerel.news.theme;

import android.content.Context;
import android.view.View;

import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.skin.SkinResources;
import com.belrerel.news.skin.delegate.SkinManager;
import com.belrerel.news.skin.delegate.SkinViewManager;
import com.belrerel.news.skin.font.FontScaleListener;
import com.belrerel.news.skin.prefs.SkinSettings;

/**
 * 日夜间模式、字号和皮肤资源
 * 模式和字号存在 SkinSettings 里；切换后通知各界面的皮肤代理重绘。
 */
public class ThemeManager {

    // SkinSettings 的默认皮肤是白天皮肤，其它皮肤路径都是夜间皮肤
    private static final String SKIN_DAY = "skin_default";
    private static final String SKIN_NIGHT = "skin_night";

    private static volatile ThemeManager instance;

    private boolean enabled = true;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * One ThemeManager serves every view.
     */
    public static ThemeManager from(View view) {
        return getInstance();
    }

    /**
     * While disabled, applyTheme leaves views as they are.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDayMode() {
        return SkinSettings.isDefaultSkin(getContext());
    }

    public void switchToNight(NightModeListener listener) {
        switchSkin(SKIN_NIGHT, listener);
    }

    public void switchToDay(NightModeListener listener) {
        switchSkin(SKIN_DAY, listener);
    }

    /**
     * Stores the skin, re-paints every open screen (screens in the background when they resume),
     * then reports to the listener.
     */
    private void switchSkin(String skinPath, NightModeListener listener) {
        Context context = getContext();
        SkinSettings.setSkinPath(context, skinPath);
        if (!skinPath.equals(SkinSettings.getSkinPath(context))) {
            listener.onFailure();
            return;
        }
        SkinManager skinManager = SkinManager.getInstance();
        skinManager.refresh();
        skinManager.notifySkinUpdate();
        listener.onSuccess();
    }

    public float getFontScale() {
        return SkinSettings.getFontSize(getContext());
    }

    /**
     * Stores the scale and re-sizes the text of every open screen. callback may be null.
     */
    public void setFontScale(final float fontScale, final FontSizeCallback callback) {
        SkinViewManager viewManager = SkinViewManager.getInstance();
        viewManager.attach(getContext());
        viewManager.applyFontScale(fontScale, new FontScaleListener() {
            @Override
            public void onFontScaleStart(float start) {
            }

            @Override
            public void onFontScaleChange(float font) {
            }

            @Override
            public void onFontScaleEnd(float current) {
                if (callback == null) {
                    return;
                }
                if (current == fontScale) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Colours and drawables of the current skin: the "_night" variant of a resource while the night
     * skin is on.
     */
    public SkinResources getResourceManager() {
        return SkinManager.getInstance().getResources();
    }

    /**
     * Re-paints the view (with applyChild, its whole tree) from the current skin and font scale.
     * For views outside an activity's content view: dialogs, popups, list rows.
     */
    public void applyTheme(View view, boolean applyChild) {
        if (!enabled) {
            return;
        }
        SkinManager.getInstance().applySkin(view, applyChild);
        SkinViewManager.getInstance().applySkin(view, applyChild);
    }

    private static Context getContext() {
        return SyezonNewsApp.getInstance();
    }

    public interface NightModeListener {
        void onSuccess();

        void onFailure();
    }

    public interface FontSizeCallback {
        void onSuccess();

        void onFailure();
    }
}
