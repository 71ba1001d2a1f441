/*
 * Connects a TextSinglePicViewHolder to the title, the single rounded image and the author text
 * found by id in one item view, and unbind() releases them again.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class SearchResultListAdapter$TextSinglePicViewHolder_ViewBinding implements Unbinder {
    private SearchResultListAdapter.TextSinglePicViewHolder target;

    public SearchResultListAdapter$TextSinglePicViewHolder_ViewBinding(SearchResultListAdapter.TextSinglePicViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // This view is cast to RoundedImageView, so a layout that uses another class for img_news
        // fails here with the field name in the message.
        target.imgNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgNews'", RoundedImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultListAdapter.TextSinglePicViewHolder target = this.target;
        // Only the first unbind() passes this check, because target is nulled before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgNews = null;
        target.tvAuthor = null;
    }
}
