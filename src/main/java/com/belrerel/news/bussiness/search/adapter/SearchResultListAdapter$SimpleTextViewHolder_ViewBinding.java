/*
 * Connects a SimpleTextViewHolder to its title and author text views, found by id in the item
 * view, and later releases them through unbind(), which throws if called a second time because
 * target is already null.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class SearchResultListAdapter$SimpleTextViewHolder_ViewBinding implements Unbinder {
    private SearchResultListAdapter.SimpleTextViewHolder target;

    public SearchResultListAdapter$SimpleTextViewHolder_ViewBinding(SearchResultListAdapter.SimpleTextViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultListAdapter.SimpleTextViewHolder target = this.target;
        // Clearing target before the fields is what makes a second call stop at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvAuthor = null;
    }
}
