/*
 * Binds the title and author text views of a RecommendListAdapter.SimpleTextViewHolder when the
 * binding is built, and releases them in unbind.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class RecommendListAdapter$SimpleTextViewHolder_ViewBinding implements Unbinder {
  private RecommendListAdapter.SimpleTextViewHolder target;

  public RecommendListAdapter$SimpleTextViewHolder_ViewBinding(
      RecommendListAdapter.SimpleTextViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendListAdapter.SimpleTextViewHolder target = this.target;
    // Setting target to null before clearing the fields makes any later unbind throw rather than
    // run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAuthor = null;
  }
}
