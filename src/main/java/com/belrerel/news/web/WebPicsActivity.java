package com.belrerel.news.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.db.news.FavoriteNews;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.ToastUtils;

/**
 * Shows a picture-set news item (position 4): the page named by the "url" argument in a WebView,
 * and a bottom bar with back, favourite and error report. Views are bound by
 * WebPicsActivity_ViewBinding; its three buttons all go to viewClicked.
 */
public class WebPicsActivity extends BaseActivity2 {

    View mViewHeaderLine;
    FrameLayout mFlWeb;
    WebView mWebView;
    RelativeLayout mLayoutBottom;
    ImageView mImgBack;
    ImageView mImgFavorite;
    ImageView mImgError;

    private String url;
    private long newsId;
    private Article newsInfo;
    private boolean favorited;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_pics;
    }

    @Override
    protected void readArguments(Bundle extras) {
        url = extras.getString("url", "");
        newsId = extras.getLong("id", 0);
        newsInfo = (Article) extras.getSerializable("news_info");
    }

    @Override
    protected void initViews() {
        WebActivity.setUpWebView(mWebView);
        refreshFavoriteIcon();
    }

    @Override
    protected void loadData() {
        WebActivity.loadPage(mWebView, url);
    }

    /**
     * The icon shows whether the item is already a favourite. Without the item there is nothing to
     * store, so the button is disabled.
     */
    private void refreshFavoriteIcon() {
        if (newsInfo != null) {
            FavoriteNews stored = SyezonNewsApp.getDbManager().getNewsDao().queryNews((int) newsInfo.getId());
            favorited = stored != null && stored.isFavorite();
            mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager()
                    .getDrawable(favorited ? R.drawable.ic_favorite : R.drawable.ic_favorite_normal));
        } else {
            mImgFavorite.setEnabled(false);
        }
    }

    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_favorite:
                toggleFavorite();
                break;
            case R.id.img_error:
                Bundle b = new Bundle();
                b.putLong("error_news_id", newsId);
                openActivity(WebErrorReportActivity.class, b);
                break;
        }
    }

    /**
     * Adds or removes the item as a news favourite and writes a FavoriteRecord (type 1, deleted 0
     * on add and 1 on remove), as the news detail page does.
     */
    private void toggleFavorite() {
        FavoriteNews favorite = new FavoriteNews();
        favorite.setId(newsInfo.getId());
        favorite.setUrl(newsInfo.getUrl());
        favorite.setTags(newsInfo.getTags());
        favorite.setTitle(newsInfo.getTitle());
        favorite.setSource(newsInfo.getSource());
        favorite.setPosition(newsInfo.getPosition());
        favorite.setCount(newsInfo.getCount());

        FavoriteRecord record = new FavoriteRecord();
        record.setType(1);
        record.setTargetId(favorite.getId());
        record.setTimestamp(System.currentTimeMillis());

        if (favorited) {
            ToastUtils.show(this, " 取消收藏！");
            mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite_normal));
            favorited = false;
            SyezonNewsApp.getDbManager().getNewsDao().deleteNews((int) favorite.getId());
            record.setDeleted(1);
        } else {
            ToastUtils.show(this, " 收藏成功！");
            mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite));
            favorited = true;
            favorite.setFavorite(true);
            SyezonNewsApp.getDbManager().getNewsDao().insert(favorite);
            record.setDeleted(0);
        }
        SyezonNewsApp.getDbManager().getRecordDao().insert(record);
    }

    @Override
    protected void onDestroy() {
        // Before super, which unbinds the views.
        if (mFlWeb != null && mWebView != null) {
            mFlWeb.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
