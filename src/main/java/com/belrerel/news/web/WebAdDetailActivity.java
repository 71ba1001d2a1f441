package com.belrerel.news.web;

import com.belrerel.news.R;

/**
 * Shows an ad item: the ad's page named by the "url" argument in a WebView, with a back button.
 * NewsNavigator opens it for ads; the click report is sent by the list that opened it.
 */
public class WebAdDetailActivity extends WebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_ad_detail;
    }
}
