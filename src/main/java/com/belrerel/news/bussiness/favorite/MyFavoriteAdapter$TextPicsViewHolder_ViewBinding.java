/*
 * Binds a three-picture text row: the checkbox, title, author and three picture views are found by
 * id in source, type-checked and written into the holder, whose constructor then resizes the
 * pictures. unbind reverses this by nulling all six fields, and it can run only once.
 */
package com.belrerel.news.bussiness.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class MyFavoriteAdapter$TextPicsViewHolder_ViewBinding implements Unbinder {
  private MyFavoriteAdapter.TextPicsViewHolder target;

  public MyFavoriteAdapter$TextPicsViewHolder_ViewBinding(MyFavoriteAdapter.TextPicsViewHolder target,
      View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // All three picture ids must exist in item_favorite_pics; PicsViewHolder uses the same layout,
    // and its binding looks up the identical ids.
    target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
    target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
    target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFavoriteAdapter.TextPicsViewHolder target = this.target;
    // Calling unbind a second time throws here because target is already null.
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
