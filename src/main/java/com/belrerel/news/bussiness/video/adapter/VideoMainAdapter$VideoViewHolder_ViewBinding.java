/*
 * Binds the thumbnail, title and play-icon views of a VideoMainAdapter row holder from the
 * inflated item view, and sets those three fields back to null when unbind is called.
 */
package com.belrerel.news.bussiness.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class VideoMainAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    private VideoMainAdapter.VideoViewHolder target;

    public VideoMainAdapter$VideoViewHolder_ViewBinding(VideoMainAdapter.VideoViewHolder target, View source) {
        this.target = target;

        target.imgVideoIcon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'imgVideoIcon'", ImageView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        // Each lookup throws when its id is missing or has another view type, so a holder never
        // ends up with one of these fields left null after construction.
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoMainAdapter.VideoViewHolder target = this.target;
        // This binding can be cleared only once. After target is nulled, a further unbind throws
        // here rather than touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgVideoIcon = null;
        target.tvVideoTitle = null;
        target.imgPlay = null;
    }
}
