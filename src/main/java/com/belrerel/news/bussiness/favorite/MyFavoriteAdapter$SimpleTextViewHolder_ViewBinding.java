/*
 * Fills the checkbox, title and author fields of a text-only row holder from its inflated layout
 * by resource id, and unbind sets the same three fields back to null.
 */
package com.belrerel.news.bussiness.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class MyFavoriteAdapter$SimpleTextViewHolder_ViewBinding implements Unbinder {
  private MyFavoriteAdapter.SimpleTextViewHolder target;

  public MyFavoriteAdapter$SimpleTextViewHolder_ViewBinding(
      MyFavoriteAdapter.SimpleTextViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFavoriteAdapter.SimpleTextViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvTitle = null;
    target.tvAuthor = null;
  }
}
