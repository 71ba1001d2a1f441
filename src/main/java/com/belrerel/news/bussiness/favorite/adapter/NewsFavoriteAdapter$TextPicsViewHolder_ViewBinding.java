/*
 * Fills a TextPicsViewHolder's six view fields from an inflated row and later releases them. The
 * constructor finds each view by id, checks its class and assigns it. The three image fields use
 * the ids img_news_pic1 to img_news_pic3. unbind sets the same fields to null and can succeed only
 * once per binding instance.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class NewsFavoriteAdapter$TextPicsViewHolder_ViewBinding implements Unbinder {
  private NewsFavoriteAdapter.TextPicsViewHolder target;

  /**
   * A lookup throws if the id is absent from source or the view is not the requested class. The
   * quoted field name is used in that error.
   */
  public NewsFavoriteAdapter$TextPicsViewHolder_ViewBinding(
      NewsFavoriteAdapter.TextPicsViewHolder target, View source) {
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
    // The holder is set to null before its fields are cleared, so a repeated call fails the check
    // and throws.
    NewsFavoriteAdapter.TextPicsViewHolder target = this.target;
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
