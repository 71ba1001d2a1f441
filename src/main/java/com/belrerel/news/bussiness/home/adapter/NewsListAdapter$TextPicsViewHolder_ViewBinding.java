/*
 * Binds a NewsListAdapter.TextPicsViewHolder to its row. The constructor finds the title, three
 * rounded picture views and author line by id and writes them into the holder, and unbind clears
 * the same five fields. The three picture ids are the same ones the PicsViewHolder binding uses,
 * so both holders fit the one three-picture layout the adapter inflates for them.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class NewsListAdapter$TextPicsViewHolder_ViewBinding implements Unbinder {
    private NewsListAdapter.TextPicsViewHolder target;

    public NewsListAdapter$TextPicsViewHolder_ViewBinding(NewsListAdapter.TextPicsViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
        target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
        target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsListAdapter.TextPicsViewHolder target = this.target;
        // target doubles as the still-bound flag: once unbind nulls it, any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgNewsPic1 = null;
        target.imgNewsPic2 = null;
        target.imgNewsPic3 = null;
        target.tvAuthor = null;
    }
}
