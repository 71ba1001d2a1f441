/*
 * Connects a NewsListAdapter.PicsViewHolder to the views of its inflated row and later detaches
 * it. The constructor looks up the title, the three picture views and the author line in source by
 * id and stores them in the holder's fields. unbind nulls those same fields and can run only once.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class NewsListAdapter$PicsViewHolder_ViewBinding implements Unbinder {
    private NewsListAdapter.PicsViewHolder target;

    public NewsListAdapter$PicsViewHolder_ViewBinding(NewsListAdapter.PicsViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the row has no view with that
        // id, or if the view is not of the given type. Every listed id must therefore exist in the
        // layout.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgNewsPic1 = Utils.findRequiredViewAsType(source, R.id.img_news_pic1, "field 'imgNewsPic1'", RoundedImageView.class);
        target.imgNewsPic2 = Utils.findRequiredViewAsType(source, R.id.img_news_pic2, "field 'imgNewsPic2'", RoundedImageView.class);
        target.imgNewsPic3 = Utils.findRequiredViewAsType(source, R.id.img_news_pic3, "field 'imgNewsPic3'", RoundedImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsListAdapter.PicsViewHolder target = this.target;
        // Checking and nulling target first makes a second call throw instead of clearing the
        // holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgNewsPic1 = null;
        target.imgNewsPic2 = null;
        target.imgNewsPic3 = null;
        target.tvAuthor = null;
    }
}
