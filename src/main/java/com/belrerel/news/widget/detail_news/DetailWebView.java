package com.belrerel.news.widget.detail_news;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article body. Inside DetailScrollView it takes the height of its content (wrap_content),
 * so the page is scrolled by the scroll view together with the recommendations below it.
 */
public class DetailWebView extends WebView {

    public DetailWebView(Context context) {
        super(context);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
