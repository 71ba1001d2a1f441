/*
 * Shows one picture, given by URL in the arguments, in a zoomable PhotoView. readArguments stores
 * the URL, and initViews hands it to Glide, which decodes it as a bitmap and shows a default news
 * image until the picture arrives. The remaining overrides turn off swiping, the toolbar and
 * immersive mode, and supply no content view or page config.
 */
package com.belrerel.news.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;

import uk.co.senab.photoview.PhotoView;

public class WebPicViewActivity extends BaseActivity {
    @BindView(R.id.img_pic)
    PhotoView mImgPic;

    private String picUrl = null;

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_pic_view;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void readArguments(Bundle arg) {
        // A missing pic_url yields an empty string, which initViews treats the same as null and
        // skips loading.
        picUrl = arg.getString("pic_url", "");
    }

    @Override
    protected void onEvent(BaseEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        // Without a URL the view stays blank, with no placeholder either, because the placeholder
        // is set only through the Glide request.
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(this).load(picUrl)
                    .asBitmap()
                    .placeholder(R.drawable.ic_news_default)
                    .into(mImgPic);
        }
    }
}
