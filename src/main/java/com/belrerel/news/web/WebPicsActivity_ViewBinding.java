/*
 * Binds WebPicsActivity to its layout. The constructor fills seven view fields and sends clicks on
 * the back, favorite and error images to the activity's viewClicked. Those three clickable views
 * are also kept in their own fields so unbind can remove their listeners. Unbind nulls the target
 * first, so a second call throws.
 */
package com.belrerel.news.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class WebPicsActivity_ViewBinding implements Unbinder {
    private WebPicsActivity target;

    private View view2131624070;
    private View view2131624183;
    private View view2131624194;

    public WebPicsActivity_ViewBinding(final WebPicsActivity target, View source) {
        this.target = target;

        View view;
        // The header line is looked up as a plain View, so no cast is checked for it, unlike the
        // typed lookups that follow.
        target.mViewHeaderLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'mViewHeaderLine'");
        target.mFlWeb = Utils.findRequiredViewAsType(source, R.id.fl_web, "field 'mFlWeb'", FrameLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
        // Each clickable image is found once, cast into its field and kept for unbind. Its
        // debouncing listener drops rapid repeat clicks before forwarding to viewClicked.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'viewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        view2131624070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_favorite, "field 'mImgFavorite' and method 'viewClicked'");
        target.mImgFavorite = Utils.castView(view, R.id.img_favorite, "field 'mImgFavorite'", ImageView.class);
        view2131624183 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_error, "field 'mImgError' and method 'viewClicked'");
        target.mImgError = Utils.castView(view, R.id.img_error, "field 'mImgError'", ImageView.class);
        view2131624194 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebPicsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before listeners are detached. Both steps are needed so that, after
        // unbind, neither the activity nor the views keep references to each other.
        target.mViewHeaderLine = null;
        target.mFlWeb = null;
        target.mWebView = null;
        target.mLayoutBottom = null;
        target.mImgBack = null;
        target.mImgFavorite = null;
        target.mImgError = null;

        view2131624070.setOnClickListener(null);
        view2131624070 = null;
        view2131624183.setOnClickListener(null);
        view2131624183 = null;
        view2131624194.setOnClickListener(null);
        view2131624194 = null;
    }
}
