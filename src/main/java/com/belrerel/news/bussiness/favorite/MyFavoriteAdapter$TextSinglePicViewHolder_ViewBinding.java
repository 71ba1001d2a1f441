/*
 * Links a single-picture row holder to its layout by looking up the checkbox, title, image and
 * author views by id. Each lookup fails with the quoted field name if the view is absent or of
 * another type, and unbind nulls the same four fields.
 */
package com.belrerel.news.bussiness.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class MyFavoriteAdapter$TextSinglePicViewHolder_ViewBinding implements Unbinder {
  private MyFavoriteAdapter.TextSinglePicViewHolder target;

  public MyFavoriteAdapter$TextSinglePicViewHolder_ViewBinding(
      MyFavoriteAdapter.TextSinglePicViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // imgNews must be set here before the holder constructor resizes it.
    target.imgNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgNews'", RoundedImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFavoriteAdapter.TextSinglePicViewHolder target = this.target;
    // target is cleared first, so repeating unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvTitle = null;
    target.imgNews = null;
    target.tvAuthor = null;
  }
}
