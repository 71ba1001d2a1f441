/*
 * Connects VideoMainFragment to its inflated layout. The constructor looks up three required views
 * by id and assigns them to the fragment's fields, then gives the three header images click
 * listeners that all call imgTopClick. unbind undoes both steps and can run only once, because the
 * second call throws.
 */
package com.belrerel.news.bussiness.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class VideoMainFragment_ViewBinding implements Unbinder {
    private VideoMainFragment target;

    /**
     * The clicked views are kept only so unbind can detach their listeners.
     */
    private View imgMeView;
    private View imgLogoView;
    private View imgSearchView;

    public VideoMainFragment_ViewBinding(final VideoMainFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or the view has a different type, and the
        // message names the field given here.
        target.mTvRefreshTip = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tip, "field 'mTvRefreshTip'", TextView.class);
        target.mSrVideoLayout = Utils.findRequiredViewAsType(source, R.id.sr_video_layout, "field 'mSrVideoLayout'", SwipeRefreshLayout.class);
        target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRvVideoList'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_me, "method 'imgTopClick'");
        imgMeView = view;
        // The debouncing listener filters out rapid repeated clicks before forwarding to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgTopClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_logo, "method 'imgTopClick'");
        imgLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgTopClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_search, "method 'imgTopClick'");
        imgSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgTopClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoMainFragment target = this.target;
        // target is cleared on the first call, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, the fragment's delayed tip code sees null and does
        // nothing.
        target.mTvRefreshTip = null;
        target.mSrVideoLayout = null;
        target.mRvVideoList = null;

        imgMeView.setOnClickListener(null);
        imgMeView = null;
        imgLogoView.setOnClickListener(null);
        imgLogoView = null;
        imgSearchView.setOnClickListener(null);
        imgSearchView = null;
    }
}
