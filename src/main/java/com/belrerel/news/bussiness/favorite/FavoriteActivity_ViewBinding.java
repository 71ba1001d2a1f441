/*
 * Connects FavoriteActivity's annotated fields and click handler to views found in an inflated
 * layout. The constructor looks up each required view and casts it to the field's type. For the
 * five clickable ones it installs a debouncing listener that forwards to viewClicked and keeps the
 * view in a field. unbind reverses this once: it clears the target's fields, then detaches and
 * drops every stored listener view.
 */
package com.belrerel.news.bussiness.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class FavoriteActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null here means the bindings were already cleared.
     */
    private FavoriteActivity target;

    public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
        this.target = target;

        // Reused as a temporary for each clickable view, so one lookup can both fill the target
        // field and be stored for unbinding.
        View view;
        // findRequiredView fails with the given description if the id is absent from the layout,
        // so every bound id must exist in it.
        target.mFlEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.fl_edit, "field 'mFlEdit' and method 'viewClicked'"), R.id.fl_edit, "field 'mFlEdit'", FrameLayout.class);
        this.flEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mTvEditCancel = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_edit_cancel, "field 'mTvEditCancel' and method 'viewClicked'"), R.id.tv_edit_cancel, "field 'mTvEditCancel'", TextView.class);
        this.tvEditCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mRlLayoutEditBottom = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout_bottom, "field 'mRlLayoutEditBottom'", RelativeLayout.class);
        target.mLlSelectAll = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'mLlSelectAll' and method 'viewClicked'"), R.id.ll_select_all, "field 'mLlSelectAll'", LinearLayout.class);
        this.llSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
        target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
        target.mTvDeleteCount = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_delete_count, "field 'mTvDeleteCount' and method 'viewClicked'"), R.id.tv_delete_count, "field 'mTvDeleteCount'", TextView.class);
        this.tvDeleteCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mRvFavoriteList = Utils.findRequiredViewAsType(source, R.id.rv_favorite_list, "field 'mRvFavoriteList'", XRecyclerView.class);
        // The back view has no field on the activity; it is kept here only so its listener can be
        // removed in unbind.
        this.imgBackView = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
        imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
    }

    /**
     * Views holding listeners set by the constructor, kept so unbind can remove them.
     */
    private View flEditView;
    private View tvEditCancelView;
    private View llSelectAllView;
    private View tvDeleteCountView;
    private View imgBackView;

    @Override
    public void unbind() {
        FavoriteActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlEdit = null;
        target.mTvEditCancel = null;
        target.mRlLayoutEditBottom = null;
        target.mLlSelectAll = null;
        target.mCbSelectAll = null;
        target.mTvSelectAll = null;
        target.mTvDeleteCount = null;
        target.mRvFavoriteList = null;

        // Removing the listeners drops the anonymous listeners that capture the activity, so the
        // views no longer reference it.
        flEditView.setOnClickListener(null);
        flEditView = null;
        tvEditCancelView.setOnClickListener(null);
        tvEditCancelView = null;
        llSelectAllView.setOnClickListener(null);
        llSelectAllView = null;
        tvDeleteCountView.setOnClickListener(null);
        tvDeleteCountView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;

    }
}
