/*
 * Attaches the five child views of a favorite-video row to the holder's fields, finding each one
 * by id in the row view and checking its type. unbind later clears all five fields. It can run
 * only once, because the target reference is nulled first and a second call then finds it missing
 * and throws.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class VideoFavoriteAdapter$VideoItemViewHolder_ViewBinding implements Unbinder {
  private VideoFavoriteAdapter.VideoItemViewHolder target;

  public VideoFavoriteAdapter$VideoItemViewHolder_ViewBinding(
      VideoFavoriteAdapter.VideoItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view has
    // another type. The layout ids and the field types must therefore stay in agreement.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.imgVideoIcon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'imgVideoIcon'", RoundedImageView.class);
    target.tvVideoSource = Utils.findRequiredViewAsType(source, R.id.tv_video_source, "field 'tvVideoSource'", TextView.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoFavoriteAdapter.VideoItemViewHolder target = this.target;
    // This is the guard that makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvVideoTitle = null;
    target.imgVideoIcon = null;
    target.tvVideoSource = null;
    target.tvVideoLength = null;
  }
}
