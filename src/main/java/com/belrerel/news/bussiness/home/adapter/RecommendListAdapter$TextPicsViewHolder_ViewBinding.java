/*
 * Fills the title, three image and author fields of a RecommendListAdapter.TextPicsViewHolder from
 * its row view. It reads the same ids as the PicsViewHolder binding, since both holders are
 * inflated from one layout. unbind drops the target first and then nulls every field.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class RecommendListAdapter$TextPicsViewHolder_ViewBinding implements Unbinder {
	private RecommendListAdapter.TextPicsViewHolder target;

	public RecommendListAdapter$TextPicsViewHolder_ViewBinding(RecommendListAdapter.TextPicsViewHolder target, View source) {
		this.target = target;

		// Each lookup throws when its id is absent or the view is not of the requested class. A
		// layout change therefore breaks construction rather than leaving a field null.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
		target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
		target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
		target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
	}

	@Override
	public void unbind() {
		RecommendListAdapter.TextPicsViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.imgNewsPic1 = null;
		target.imgNewsPic2 = null;
		target.imgNewsPic3 = null;
		target.tvAuthor = null;
	}
}
