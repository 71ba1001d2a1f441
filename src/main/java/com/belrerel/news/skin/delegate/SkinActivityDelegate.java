/*
 * Binds one activity to the shared skin and font-size managers. attach holds the activity weakly
 * and observes its lifecycle. It can install a SkinLayoutInflater as the inflater's Factory2, and
 * it registers with SkinViewManager and SkinManager according to the useObserver and useFactory
 * flags. Those three flags must therefore be set before attach. onSkinUpdate and onSkinChange
 * apply at once while the activity is resumed or when the matching force flag is set. Otherwise
 * they mark the work pending, and onResume replays it. Both apply paths run on the UI thread
 * against the android.R.id.content view, then call back into the activity if it implements the
 * matching interface.
 */
package com.belrerel.news.skin.delegate;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.belrerel.news.skin.SkinAttrFilter;
import com.belrerel.news.skin.SkinAwareActivity;
import com.belrerel.news.skin.SkinDelegate;
import com.belrerel.news.skin.SkinResources;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.skin.common.utils.LogUtils;
import com.belrerel.news.skin.font.AttrHandler;
import com.belrerel.news.skin.font.SkinChangeListener;

import java.lang.ref.WeakReference;
import android.support.v7.app.AppCompatActivity;

/**
 * 皮肤代理
 * 1. 换肤，换字号的注册，通知
 * 2. 不同类型layout的inflate操作
 *
 *
 */
public class SkinActivityDelegate implements SkinDelegate, LifecycleObserver {

    private static final String TAG = SkinActivityDelegate.class.getSimpleName();

    /**
     * Written by the notification methods and read in onResume. They are volatile so those writes
     * are visible across threads.
     */
    private volatile boolean skinUpdatePending = false;
    private volatile boolean skinChangePending = false;
    /**
     * Weak, so registering with the singleton managers does not keep the activity alive. Every use
     * checks both the reference and its referent for null.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * A value of zero or below makes applyBackground return without touching the window.
     */
    private int backgroundColorRes = -1; // window
    /**
     * Set on ON_RESUME and cleared on ON_PAUSE. It decides whether a notification applies now or
     * waits.
     */
    private boolean activityResumed;
    private boolean useFactory;
    private boolean useObserver;
    /**
     * On by default, so attach installs the factory unless setUseLayoutInflater(false) is called
     * first.
     */
    private boolean useLayoutInflater = true;
    /**
     * When true, onSkinUpdate applies immediately even while the activity is paused.
     */
    private boolean skinUpdateOnResume;

    /**
     * When true, onSkinChange applies immediately even while the activity is paused.
     */
    private boolean skinChangeOnResume;
    // 换肤
    private final SkinManager skinManager;

    private final SkinViewManager viewManager;  //换字号
    /**
     * Created in attach, and only when useLayoutInflater is true.
     */
    private SkinLayoutInflater layoutInflater;
    /**
     * Passed as-is to the inflater in attach.
     */
    private SkinAttrFilter attrFilter;//otherAttrFilter

    /**
     * Created lazily by getSkinResources, and shared with the inflater.
     */
    private DefaultSkinResources skinResources;
    private DefaultAttrHandler attrHandler;

    /**
     * Both managers are process-wide singletons, shared by every delegate instance.
     */
    public SkinActivityDelegate() {
        skinManager = SkinManager.getInstance();
        viewManager = SkinViewManager.getInstance();
    }


    /**
     * Resolves the resource first as a color wrapped in a ColorDrawable. On NotFoundException it
     * retries the resource as a drawable. If neither resolves, the window background is left as it
     * was. Lookups go through skinManager.getResources().
     */
    private void applyBackground(View view) {
        if (backgroundColorRes <= 0) {
            return;
        }
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Drawable drawable;
        try {
            drawable = new ColorDrawable(skinManager.getResources().getColor(backgroundColorRes));
        } catch (Resources.NotFoundException e) {
            try {
                drawable = skinManager.getResources().getDrawable(backgroundColorRes);
            } catch (Resources.NotFoundException ex) {
                return;
            }
        }
        activity.getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Posts to the UI thread. It re-applies the content view through viewManager, then notifies
     * the activity if it is a SkinChangeListener. The Runnable holds the activity strongly until
     * it runs.
     */
    private void applySkinChange() {
        if (activityRef == null) {
            return;
        }
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getContentView();
                viewManager.applySkin(view, true);
                if (activity instanceof SkinChangeListener) {
                    SkinChangeListener listener = (SkinChangeListener) activity;
                    listener.onSkinChanged();
                }
            }
        });
    }

    /**
     * Posts to the UI thread. It applies the skin through skinManager and refreshes, then sets the
     * window background. The activity's onSkinUpdate runs last, so it sees the finished state.
     */
    private void applySkinUpdate() {
        if (activityRef == null) {
            return;
        }
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getContentView();
                skinManager.applySkin(view, true);
                skinManager.refresh();
                applyBackground(view);

                if (activity instanceof SkinAwareActivity) {
                    SkinAwareActivity skinAwareActivity = (SkinAwareActivity) activity;
                    skinAwareActivity.onSkinUpdate();
                }
            }
        });
    }

    @Override
    public SkinDelegate setUseLayoutInflater(boolean use) {
        this.useLayoutInflater = use;
        return this;
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void attach(final AppCompatActivity activity) {
        this.activityRef = new WeakReference(activity);
        // activityResumed follows the activity's resume/pause
        activity.getLifecycle().addObserver(this);

        // Factory2 can be set only once per LayoutInflater; a second set throws. This must
        // therefore run before any other factory is installed on the activity's inflater.
        if (this.useLayoutInflater) {
            // 创建自定义的Inflater
            this.layoutInflater = new SkinLayoutInflater();
            this.layoutInflater.setActivity(activity);
            this.layoutInflater.setAttrFilter(this.attrFilter);
            this.layoutInflater.setSkinResources(this.getSkinResources());
            this.layoutInflater.setAttrHandler(this.getAttrHandler());
            LayoutInflater inflater = activity.getLayoutInflater();
            LayoutInflaterCompat.setFactory2(inflater, this.layoutInflater);
        }

        // useObserver registers with the font and view manager, and useFactory with the skin
        // manager. detach reads the same flags to unregister.
        if (this.useObserver) {
            this.viewManager.register(this);
        }

        if (this.useFactory) {
            this.skinManager.register(this);
        }
    }

    @Override
    public SkinDelegate setUseObserver(boolean use) {
        this.useObserver = use;
        return this;
    }

    @Override
    public void detach() {
        // Unregisters only from the managers that attach registered with, so the flags must not
        // change between the two calls. It also re-enables the ThemeManager found from the content
        // view.
        if (this.useFactory) {
            this.skinManager.unregister(this);
            View view = getContentView();
            ThemeManager themeManager = ThemeManager.from(view);
            themeManager.setEnabled(true);
        }

        if (this.useObserver) {
            this.viewManager.unregister(this);
        }
        if (this.activityRef != null) {
            // After clearing, applySkinChange and applySkinUpdate find no activity and return.
            // Later notifications therefore do nothing.
            this.activityRef.clear();
        }
    }

    @Override
    public SkinDelegate setSkinOnResume(boolean skinUpdateOnResume) {
        this.skinUpdateOnResume = skinUpdateOnResume;
        return this;
    }

    /**
     * Applies at once when resumed or when set to apply regardless. Otherwise it records that a
     * change is pending, and onResume applies it.
     */
    @Override
    public void onSkinChange() {
        if (activityResumed || skinChangeOnResume) {
            // Clears any earlier pending flag, so onResume does not apply the same change twice.
            this.skinChangePending = false;
            this.applySkinChange();
        } else {
            this.skinChangePending = true;
        }
    }

    @Override
    public SkinDelegate setUseFactory(boolean useFactory) {
        this.useFactory = useFactory;
        return this;
    }

    @Override
    public void onSkinUpdate() {

        LogUtils.log(TAG, "handleSkinUpdate");
        if (this.activityResumed || this.skinUpdateOnResume) {
            // Clears any earlier pending flag, so onResume does not repeat the update.
            this.skinUpdatePending = false;
            this.applySkinUpdate();
        } else {
            this.skinUpdatePending = true;
        }
    }

    /**
     * Applies the skin and font changes made while the activity was not in front.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        this.activityResumed = true;
        // When both are pending, the skin update is applied before the skin change. Each flag is
        // cleared before its apply call.
        if (this.skinUpdatePending) {
            this.skinUpdatePending = false;
            this.applySkinUpdate();
        }
        if (this.skinChangePending) {
            this.skinChangePending = false;
            this.applySkinChange();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // From here until the next resume, notifications only set pending flags, unless a force
        // flag is on.
        this.activityResumed = false;
    }

    @Override
    public SkinDelegate setSkinChangeOnResume(boolean skinChangeOnResume) {
        this.skinChangeOnResume = skinChangeOnResume;
        return this;
    }

    public AttrHandler getAttrHandler() {
        // Lazy and unsynchronized. The same instance is handed to the inflater in attach.
        if (this.attrHandler == null) {
            this.attrHandler = new DefaultAttrHandler();
        }
        return this.attrHandler;
    }

    public SkinResources getSkinResources() {
        if (this.skinResources == null) {
            this.skinResources = new DefaultSkinResources();
        }
        return this.skinResources;
    }

    public View getContentView() {
        if (this.activityRef == null) {
            return null;
        }
        Activity activity = this.activityRef.get();
        // Returns null when the delegate was never attached or the activity is gone. In that case
        // the apply methods receive a null view.
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }
}
