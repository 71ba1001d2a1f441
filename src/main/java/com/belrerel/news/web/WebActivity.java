package com.belrerel.news.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.bussiness.model.Article;

/**
 * Shows a web news item: the page named by the "url" argument in a WebView, the item's title on
 * top and a back button. NewsNavigator opens it for items whose count is 2.
 */
public class WebActivity extends BaseActivity2 {

    ImageView mImgBack;
    TextView mTvTitle;
    WebView mWebView;

    private String url;
    private Article newsInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void readArguments(Bundle extras) {
        url = extras.getString("url", "");
        newsInfo = (Article) extras.getSerializable("news_info");
    }

    @Override
    protected void initViews() {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.webView);

        if (newsInfo != null) {
            mTvTitle.setText(newsInfo.getTitle());
        }

        setUpWebView(mWebView);
    }

    /**
     * Links inside the page stay in the WebView instead of going to a browser; a page that fails
     * to load shows the error page. Also used by WebPicsActivity.
     */
    static void setUpWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initListeners() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        loadPage(mWebView, url);
    }

    /**
     * Loads the page, or the error page where there is no address. Also used by WebPicsActivity.
     */
    static void loadPage(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
