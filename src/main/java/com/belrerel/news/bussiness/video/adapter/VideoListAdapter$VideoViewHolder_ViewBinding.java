/*
 * Binds the single video player view of a VideoListAdapter row holder to the matching child of the
 * inflated item view, and clears that field again on unbind.
 */
package com.belrerel.news.bussiness.video.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.videoplayer.JCVideoPlayerStandard;

public class VideoListAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    private VideoListAdapter.VideoViewHolder target;

    public VideoListAdapter$VideoViewHolder_ViewBinding(VideoListAdapter.VideoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no view with this id or the view is of
        // another type, so a wrong item layout fails when the holder is created.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JCVideoPlayerStandard.class);
    }

    @Override
    public void unbind() {
        VideoListAdapter.VideoViewHolder target = this.target;
        // Unbinding is one-shot: target is cleared below, so a second call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
    }
}
