/*
 * Connects a PicsViewHolder to the views inside one inflated item. The constructor looks up each
 * view by id in the given source view, casts it and stores it in the matching holder field, and
 * unbind() later drops those references. The binding keeps the holder in target between the two
 * calls, so unbind() may run only once per binding.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class SearchResultListAdapter$PicsViewHolder_ViewBinding implements Unbinder {
    private SearchResultListAdapter.PicsViewHolder target;

    public SearchResultListAdapter$PicsViewHolder_ViewBinding(SearchResultListAdapter.PicsViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
        target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
        target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultListAdapter.PicsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgNewsPic1 = null;
        target.imgNewsPic2 = null;
        target.imgNewsPic3 = null;
        target.tvAuthor = null;
    }
}
