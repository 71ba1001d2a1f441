/*
 * Fills the title and author fields of a NewsListAdapter.SimpleTextViewHolder from its row by id,
 * and fails if either view is missing. unbind nulls both fields again. A second unbind throws
 * because target is already null.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class NewsListAdapter$SimpleTextViewHolder_ViewBinding implements Unbinder {
    private NewsListAdapter.SimpleTextViewHolder target;

    public NewsListAdapter$SimpleTextViewHolder_ViewBinding(NewsListAdapter.SimpleTextViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsListAdapter.SimpleTextViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvAuthor = null;
    }
}
