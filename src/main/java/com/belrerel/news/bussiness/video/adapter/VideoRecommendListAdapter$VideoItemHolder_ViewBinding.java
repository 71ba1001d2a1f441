/*
 * Binds the title, source and length text views and the rounded cover image of a
 * VideoRecommendListAdapter item holder, and sets all four fields back to null on unbind.
 */
package com.belrerel.news.bussiness.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class VideoRecommendListAdapter$VideoItemHolder_ViewBinding implements Unbinder {
    private VideoRecommendListAdapter.VideoItemHolder target;

    public VideoRecommendListAdapter$VideoItemHolder_ViewBinding(VideoRecommendListAdapter.VideoItemHolder target, View source) {
        this.target = target;

        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'videoTitle'", TextView.class);
        target.videoSource = Utils.findRequiredViewAsType(source, R.id.tv_video_source, "field 'videoSource'", TextView.class);
        target.videoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'videoLength'", TextView.class);
        // The cover is looked up as a RoundedImageView, so the item layout must declare that
        // widget type for this id, or the lookup throws.
        target.videoIcon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'videoIcon'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        VideoRecommendListAdapter.VideoItemHolder target = this.target;
        // Guards against a second unbind: target is nulled just below, so a repeat call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to these views once the bindings are
        // cleared.
        target.videoTitle = null;
        target.videoSource = null;
        target.videoLength = null;
        target.videoIcon = null;
    }
}
