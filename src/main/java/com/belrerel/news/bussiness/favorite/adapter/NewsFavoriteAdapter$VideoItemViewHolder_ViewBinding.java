/*
 * Fills a VideoItemViewHolder's five view fields from a video row: checkbox, title, icon, source
 * and length. Each view is found by id with its class checked. unbind sets the same five fields
 * back to null and can succeed only once per binding instance.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class NewsFavoriteAdapter$VideoItemViewHolder_ViewBinding implements Unbinder {
  private NewsFavoriteAdapter.VideoItemViewHolder target;

  /**
   * The ids used here differ from the other favorite rows except for cb_selected, so source must
   * be a video row layout or the lookups throw.
   */
  public NewsFavoriteAdapter$VideoItemViewHolder_ViewBinding(
      NewsFavoriteAdapter.VideoItemViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.imgVideoIcon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'imgVideoIcon'", RoundedImageView.class);
    target.tvVideoSource = Utils.findRequiredViewAsType(source, R.id.tv_video_source, "field 'tvVideoSource'", TextView.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
  }

  @Override
  public void unbind() {
    // The stored holder is set to null before its fields are cleared, so a repeated call throws.
    NewsFavoriteAdapter.VideoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvVideoTitle = null;
    target.imgVideoIcon = null;
    target.tvVideoSource = null;
    target.tvVideoLength = null;
  }
}
