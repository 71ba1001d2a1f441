/*
 * Binds PicListAdapter.VideoViewHolder's imgPic to the row's img_pic view, which must be an
 * ImageView, and unbind nulls it again. The holder's constructor resizes imgPic right after this
 * lookup, and a second unbind throws because target is already null.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class PicListAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    private PicListAdapter.VideoViewHolder target;

    public PicListAdapter$VideoViewHolder_ViewBinding(PicListAdapter.VideoViewHolder target, View source) {
        this.target = target;

        target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", ImageView.class);
    }

    @Override
    public void unbind() {
        PicListAdapter.VideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPic = null;
    }
}
