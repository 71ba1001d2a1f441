/*
 * Binds the title, single image and author views of a
 * RecommendListAdapter.TextSinglePicViewHolder, and releases them in unbind. unbind throws if it
 * is called after the bindings are already cleared.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class RecommendListAdapter$TextSinglePicViewHolder_ViewBinding implements Unbinder {
  private RecommendListAdapter.TextSinglePicViewHolder target;

  public RecommendListAdapter$TextSinglePicViewHolder_ViewBinding(
      RecommendListAdapter.TextSinglePicViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // imgNews must be a RoundedImageView in the inflated layout. A view of another type fails the
    // cast inside the lookup.
    target.imgNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgNews'", RoundedImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendListAdapter.TextSinglePicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgNews = null;
    target.tvAuthor = null;
  }
}
