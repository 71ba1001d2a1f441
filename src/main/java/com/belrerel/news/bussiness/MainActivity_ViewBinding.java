/*
 * Binds MainActivity's views from a source view. The constructor finds each required view by id,
 * casts it into the matching field of the target, and gives the three menu layouts click listeners
 * that forward to viewClicked. Those layouts are also kept here so unbind can detach their
 * listeners. unbind nulls every field it set and works once; a second call throws
 * IllegalStateException.
 */
package com.belrerel.news.bussiness;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private MainActivity target;

    /**
     * The three click-bound layouts, kept only so unbind can remove their listeners.
     */
    private View view2131624110;
    private View view2131624113;
    private View view2131624116;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // These are required lookups: a missing id or a view of the wrong type throws, so
        // activity_main must contain every id bound here.
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_menu_news, "field 'mLlMenuNews' and method 'viewClicked'");
        target.mLlMenuNews = Utils.castView(view, R.id.ll_menu_news, "field 'mLlMenuNews'", LinearLayout.class);
        view2131624110 = view;
        // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
        // quick double tap reaches viewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu_video, "field 'mLlMenuVideo' and method 'viewClicked'");
        target.mLlMenuVideo = Utils.castView(view, R.id.ll_menu_video, "field 'mLlMenuVideo'", LinearLayout.class);
        view2131624113 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu_me, "field 'mLlMenuMe' and method 'viewClicked'");
        target.mLlMenuMe = Utils.castView(view, R.id.ll_menu_me, "field 'mLlMenuMe'", LinearLayout.class);
        view2131624116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mImgMenuNews = Utils.findRequiredViewAsType(source, R.id.img_menu_news, "field 'mImgMenuNews'", ImageView.class);
        target.mImgMenuVideo = Utils.findRequiredViewAsType(source, R.id.img_menu_video, "field 'mImgMenuVideo'", ImageView.class);
        target.mImgMenuMe = Utils.findRequiredViewAsType(source, R.id.img_menu_me, "field 'mImgMenuMe'", ImageView.class);
        target.mTvMenuNews = Utils.findRequiredViewAsType(source, R.id.tv_menu_news, "field 'mTvMenuNews'", TextView.class);
        target.mTvMenuVideo = Utils.findRequiredViewAsType(source, R.id.tv_menu_video, "field 'mTvMenuVideo'", TextView.class);
        target.mTvMenuMe = Utils.findRequiredViewAsType(source, R.id.tv_menu_me, "field 'mTvMenuMe'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Reads and clears target before anything else, so a second call fails at once rather than
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlContent = null;
        target.mLlMenuNews = null;
        target.mLlMenuVideo = null;
        target.mLlMenuMe = null;
        target.mImgMenuNews = null;
        target.mImgMenuVideo = null;
        target.mImgMenuMe = null;
        target.mTvMenuNews = null;
        target.mTvMenuVideo = null;
        target.mTvMenuMe = null;

        // Detaching the listeners stops the layouts from calling back into the activity after
        // unbinding.
        view2131624110.setOnClickListener(null);
        view2131624110 = null;
        view2131624113.setOnClickListener(null);
        view2131624113 = null;
        view2131624116.setOnClickListener(null);
        view2131624116 = null;
    }
}
