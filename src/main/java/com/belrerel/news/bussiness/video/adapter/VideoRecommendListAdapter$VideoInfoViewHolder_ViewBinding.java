/*
 * Binds the title, source and date text views of a VideoRecommendListAdapter info holder to the
 * matching children of the inflated layout, and nulls those three fields on unbind.
 */
package com.belrerel.news.bussiness.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class VideoRecommendListAdapter$VideoInfoViewHolder_ViewBinding implements Unbinder {
    private VideoRecommendListAdapter.VideoInfoViewHolder target;

    public VideoRecommendListAdapter$VideoInfoViewHolder_ViewBinding(VideoRecommendListAdapter.VideoInfoViewHolder target, View source) {
        this.target = target;

        // A required lookup throws if the id is absent or is not a TextView. This means a layout
        // missing any of these three views fails when the holder is created, not later during
        // bind.
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        target.tvVideoSource = Utils.findRequiredViewAsType(source, R.id.tv_video_source, "field 'tvVideoSource'", TextView.class);
        target.tvVideoDate = Utils.findRequiredViewAsType(source, R.id.tv_video_date, "field 'tvVideoDate'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoRecommendListAdapter.VideoInfoViewHolder target = this.target;
        // The target is cleared after the first unbind, so any repeat call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVideoTitle = null;
        target.tvVideoSource = null;
        target.tvVideoDate = null;
    }
}
