/*
 * Binds the video row holder: the checkbox, title, cover, source and length views are found by id
 * in source and stored, and unbind clears them. The video row uses its own ids for title and text,
 * unlike the article rows, which share tv_title and tv_author; only cb_selected is common to all
 * row types.
 */
package com.belrerel.news.bussiness.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class MyFavoriteAdapter$VideoItemViewHolder_ViewBinding implements Unbinder {
  private MyFavoriteAdapter.VideoItemViewHolder target;

  public MyFavoriteAdapter$VideoItemViewHolder_ViewBinding(
      MyFavoriteAdapter.VideoItemViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    // The cover view is a RoundedImageView, so a plain ImageView under this id would fail the type
    // check.
    target.imgVideoIcon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'imgVideoIcon'", RoundedImageView.class);
    target.tvVideoSource = Utils.findRequiredViewAsType(source, R.id.tv_video_source, "field 'tvVideoSource'", TextView.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFavoriteAdapter.VideoItemViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvVideoTitle = null;
    target.imgVideoIcon = null;
    target.tvVideoSource = null;
    target.tvVideoLength = null;
  }
}
