/*
 * Connects a TextPicsViewHolder to its title text, three rounded image views and author text. The
 * constructor finds each by id in the source view and writes it into the holder, and unbind()
 * nulls those fields so the holder no longer references the views.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class SearchResultListAdapter$TextPicsViewHolder_ViewBinding implements Unbinder {
    private SearchResultListAdapter.TextPicsViewHolder target;

    public SearchResultListAdapter$TextPicsViewHolder_ViewBinding(SearchResultListAdapter.TextPicsViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, with the quoted field
        // name in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
        target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
        target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultListAdapter.TextPicsViewHolder target = this.target;
        // The target reference is dropped first, so a repeated unbind() throws here instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgNewsPic1 = null;
        target.imgNewsPic2 = null;
        target.imgNewsPic3 = null;
        target.tvAuthor = null;
    }
}
