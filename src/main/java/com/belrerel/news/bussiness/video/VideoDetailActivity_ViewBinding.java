/*
 * Connects the video detail layout to VideoDetailActivity. The constructor fills ten view fields
 * on the activity and attaches a debounced listener to five image buttons; each listener calls
 * viewClicked with the tapped view. Each button is also kept in a private field. unbind runs once:
 * it nulls every activity field, removes and drops each listener, and throws if it is called a
 * second time.
 */
package com.belrerel.news.bussiness.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null here makes any later unbind throw instead of clearing views twice.
     */
    private VideoDetailActivity target;

    /**
     * Kept only so unbind can detach the listeners from the five clickable image views.
     */
    private View viewImgBack;
    private View viewImgError;
    private View viewImgNightMode;
    private View viewImgFontSize;
    private View viewImgFavorite;

    public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the view and casts it to the given class; it fails,
        // naming the field, if the id is missing or has the wrong type.
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
        // The header line is kept as a plain View because it only serves as the anchor for the
        // font-size popup.
        target.mViewHeaderLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'mViewHeaderLine'");
        // The player must be a VideoPlayerWithAd, since the activity calls its setUp, play-next
        // callback and startButton.
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", VideoPlayerWithAd.class);
        target.mRlVideoRecommend = Utils.findRequiredViewAsType(source, R.id.rl_video_recommend, "field 'mRlVideoRecommend'", RelativeLayout.class);
        target.mRvRecommendVideo = Utils.findRequiredViewAsType(source, R.id.rv_recommend_list, "field 'mRvRecommendVideo'", RecyclerView.class);
        // Each of the five image buttons is both stored on the activity and wired to viewClicked,
        // which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'viewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        viewImgBack = view;
        // Debouncing drops a tap that comes too soon after a previous one, so a fast double tap
        // does not, for example, toggle the favorite twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_night_mode, "field 'mImgNightMode' and method 'viewClicked'");
        target.mImgNightMode = Utils.castView(view, R.id.img_night_mode, "field 'mImgNightMode'", ImageView.class);
        viewImgNightMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_font_size, "field 'mImgFontSize' and method 'viewClicked'");
        target.mImgFontSize = Utils.castView(view, R.id.img_font_size, "field 'mImgFontSize'", ImageView.class);
        viewImgFontSize = view;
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
        view = Utils.findRequiredView(source, R.id.img_error, "field 'mImgError' and method 'viewClicked'");
        target.mImgError = Utils.castView(view, R.id.img_error, "field 'mImgError'", ImageView.class);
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
        // The local copy lets the fields below be cleared even though this.target is set to null
        // first, which blocks a second call.
        VideoDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's fields lets the views be released even if the activity object
        // lives on.
        target.mRlContainer = null;
        target.mViewHeaderLine = null;
        target.mVideoPlayer = null;
        target.mRlVideoRecommend = null;
        target.mRvRecommendVideo = null;
        target.mImgBack = null;
        target.mImgNightMode = null;
        target.mImgFontSize = null;
        target.mImgFavorite = null;
        target.mImgError = null;

        // Listeners are removed before the references are dropped, so a detached view can no
        // longer call viewClicked.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewImgNightMode.setOnClickListener(null);
        viewImgNightMode = null;
        viewImgFontSize.setOnClickListener(null);
        viewImgFontSize = null;
        viewImgFavorite.setOnClickListener(null);
        viewImgFavorite = null;
        viewImgError.setOnClickListener(null);
        viewImgError = null;
    }
}
