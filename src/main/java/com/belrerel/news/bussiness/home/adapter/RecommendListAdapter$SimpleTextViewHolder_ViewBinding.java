/*
 * Finds the title and author TextViews of a RecommendListAdapter.SimpleTextViewHolder in its row
 * view on construction. unbind nulls both fields so the holder no longer references the views.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class RecommendListAdapter$SimpleTextViewHolder_ViewBinding implements Unbinder {
	private RecommendListAdapter.SimpleTextViewHolder target;

	public RecommendListAdapter$SimpleTextViewHolder_ViewBinding(RecommendListAdapter.SimpleTextViewHolder target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
	}

	@Override
	public void unbind() {
		RecommendListAdapter.SimpleTextViewHolder target = this.target;
		// unbind may run only once; a repeat call throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.tvAuthor = null;
	}
}
