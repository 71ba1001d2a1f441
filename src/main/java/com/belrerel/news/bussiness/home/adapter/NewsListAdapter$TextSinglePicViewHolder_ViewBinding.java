/*
 * Binds a NewsListAdapter.TextSinglePicViewHolder to its row by looking up the title, the single
 * rounded picture and the author line by id, and unbind nulls them again. The holder's constructor
 * resizes imgNews right after binding, so this lookup must have filled it by then.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class NewsListAdapter$TextSinglePicViewHolder_ViewBinding implements Unbinder {
    private NewsListAdapter.TextSinglePicViewHolder target;

    public NewsListAdapter$TextSinglePicViewHolder_ViewBinding(NewsListAdapter.TextSinglePicViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The view under img_news must be a RoundedImageView; a plain ImageView under this id
        // fails the lookup.
        target.imgNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgNews'", RoundedImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsListAdapter.TextSinglePicViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgNews = null;
        target.tvAuthor = null;
    }
}
