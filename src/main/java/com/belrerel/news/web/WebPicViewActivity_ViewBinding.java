/*
 * Binds the activity's single PhotoView field to the layout's img_pic view and clears it on
 * unbind; a second unbind throws because the target reference is already null.
 */
package com.belrerel.news.web;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

import uk.co.senab.photoview.PhotoView;

public class WebPicViewActivity_ViewBinding implements Unbinder {
    private WebPicViewActivity target;

    public WebPicViewActivity_ViewBinding(WebPicViewActivity target, View source) {
        this.target = target;

        target.mImgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'mImgPic'", PhotoView.class);
    }

    @Override
    public void unbind() {
        WebPicViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgPic = null;
    }
}
