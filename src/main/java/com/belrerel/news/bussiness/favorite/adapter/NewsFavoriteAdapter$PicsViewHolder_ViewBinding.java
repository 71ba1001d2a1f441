/*
 * Fills a PicsViewHolder's view fields from one inflated favorite row and can later release them.
 * The constructor finds six child views of source by id, checks each one's class and stores it in
 * the holder's package-private field. unbind clears the same six fields and works once per binding
 * instance.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class NewsFavoriteAdapter$PicsViewHolder_ViewBinding implements Unbinder {
  private NewsFavoriteAdapter.PicsViewHolder target;

  /**
   * A lookup throws if the id is missing from source or the view has another class. The quoted
   * field name is used in that error.
   */
  public NewsFavoriteAdapter$PicsViewHolder_ViewBinding(NewsFavoriteAdapter.PicsViewHolder target,
      View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
    target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
    target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    // The stored holder is read and set to null before its fields are cleared, so a second call
    // fails the null check and throws.
    NewsFavoriteAdapter.PicsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvTitle = null;
    target.imgNewsPic1 = null;
    target.imgNewsPic2 = null;
    target.imgNewsPic3 = null;
    target.tvAuthor = null;
  }
}
