/*
 * Fills a SimpleTextViewHolder's checkbox, title and author fields from an inflated row by id and
 * class. unbind clears them again, and it can succeed only once per binding instance.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class NewsFavoriteAdapter$SimpleTextViewHolder_ViewBinding implements Unbinder {
  private NewsFavoriteAdapter.SimpleTextViewHolder target;

  public NewsFavoriteAdapter$SimpleTextViewHolder_ViewBinding(
      NewsFavoriteAdapter.SimpleTextViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelect'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    // The stored holder is set to null first, so calling unbind twice throws instead of clearing
    // silently.
    NewsFavoriteAdapter.SimpleTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvTitle = null;
    target.tvAuthor = null;
  }
}
