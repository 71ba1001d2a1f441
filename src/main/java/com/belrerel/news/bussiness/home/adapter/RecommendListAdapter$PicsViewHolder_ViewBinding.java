/*
 * Looks up the title, author and three picture views of a RecommendListAdapter.PicsViewHolder by
 * id when it is constructed, and nulls them on unbind. findRequiredViewAsType throws when an id is
 * missing or the view has another class. The row layout therefore must hold two TextViews and
 * three RoundedImageViews under these ids.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class RecommendListAdapter$PicsViewHolder_ViewBinding implements Unbinder {
	private RecommendListAdapter.PicsViewHolder target;

	public RecommendListAdapter$PicsViewHolder_ViewBinding(RecommendListAdapter.PicsViewHolder target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
		target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
		target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
		target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
	}

	@Override
	public void unbind() {
		RecommendListAdapter.PicsViewHolder target = this.target;
		// unbind works once only. The first call drops target, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.imgNewsPic1 = null;
		target.imgNewsPic2 = null;
		target.imgNewsPic3 = null;
		target.tvAuthor = null;
	}
}
