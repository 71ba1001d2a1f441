/*
 * Connects NewsDetailActivity to its inflated layout: the constructor looks up each required view
 * by id, writes it into the activity's fields, then wires five clickable views to viewClicked, and
 * unbind reverses that. The binding holds the activity in target between the two calls, and a null
 * target is the marker that unbind already ran.
 */
package com.belrerel.news.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.detail_news.DetailRecyclerView;
import com.belrerel.news.widget.detail_news.DetailScrollView;
import com.belrerel.news.widget.detail_news.DetailWebView;

/**
 * Binds NewsDetailActivity's views from the layout root. The back, night mode, favorite, font size
 * and error report buttons get debounced listeners that all go to viewClicked, and are kept in the
 * view fields so unbind can detach them.
 */
public class NewsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind nulls it, and a second unbind then throws.
     */
    private NewsDetailActivity target;

    /**
     * Back, font size and error views are held only here; night mode and favourite are also cast
     * into activity fields.
     */
    private View viewImgBack;
    private View viewImgNightMode;
    private View viewImgFavorite;
    private View viewImgFontSize;
    private View viewImgError;

    public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn; the matching viewImg field keeps the reference
        // before the next lookup overwrites it.
        View view;
        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recyclerView, "field 'mDetailRecyclerView'", DetailRecyclerView.class);
        target.mDetailWebView = Utils.findRequiredViewAsType(source, R.id.detail_webview, "field 'mDetailWebView'", DetailWebView.class);
        target.mDetailScrollView = Utils.findRequiredViewAsType(source, R.id.detail_scrollview, "field 'mDetailScrollView'", DetailScrollView.class);
        target.mRlContainer = Utils.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
        target.mViewDark = Utils.findRequiredView(source, R.id.view_dark, "field 'mViewDark'");
        // Not stored on the activity; only the click route to viewClicked needs this view.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
        viewImgBack = view;
        // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so
        // rapid taps reach viewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_night_mode, "field 'mImgNightMode' and method 'viewClicked'");
        // One view serves two bindings: castView checks it is an ImageView for the field, while
        // the listener below works on the plain View.
        target.mImgNightMode = Utils.castView(view, R.id.img_night_mode, "field 'mImgNightMode'", ImageView.class);
        viewImgNightMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_favorite, "field 'mImgFavorite' and method 'viewClicked'");
        target.mImgFavorite = Utils.castView(view, R.id.img_favorite, "field 'mImgFavorite'", ImageView.class);
        viewImgFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_font_size, "method 'viewClicked'");
        viewImgFontSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_error, "method 'viewClicked'");
        viewImgError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        NewsDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind fail at the null check above instead of
        // running twice.
        this.target = null;

        // Nulling these drops the activity's references to the old layout; code reading them after
        // unbind sees null.
        target.mDetailRecyclerView = null;
        target.mDetailWebView = null;
        target.mDetailScrollView = null;
        target.mRlContainer = null;
        target.mViewDark = null;
        target.mImgNightMode = null;
        target.mImgFavorite = null;

        // Listeners are removed because each one holds the activity through target.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewImgNightMode.setOnClickListener(null);
        viewImgNightMode = null;
        viewImgFavorite.setOnClickListener(null);
        viewImgFavorite = null;
        viewImgFontSize.setOnClickListener(null);
        viewImgFontSize = null;
        viewImgError.setOnClickListener(null);
        viewImgError = null;
    }
}
