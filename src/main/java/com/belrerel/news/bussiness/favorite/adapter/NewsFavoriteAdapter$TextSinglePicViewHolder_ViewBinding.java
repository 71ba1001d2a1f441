/*
 * Fills a TextSinglePicViewHolder's checkbox, title, single image and author fields from an
 * inflated row. Each view is found by id and checked against the field's class. unbind clears
 * those four fields, and it can succeed once per binding instance.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class NewsFavoriteAdapter$TextSinglePicViewHolder_ViewBinding implements Unbinder {
  private NewsFavoriteAdapter.TextSinglePicViewHolder target;

  /**
   * Any id missing from source, or any view of another class, makes the lookup throw. The quoted
   * field name appears in that error.
   */
  public NewsFavoriteAdapter$TextSinglePicViewHolder_ViewBinding(
      NewsFavoriteAdapter.TextSinglePicViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgNews'", RoundedImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    // Setting the stored holder to null first is what makes a second unbind throw.
    NewsFavoriteAdapter.TextSinglePicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvTitle = null;
    target.imgNews = null;
    target.tvAuthor = null;
  }
}
