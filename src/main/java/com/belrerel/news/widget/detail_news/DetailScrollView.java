package com.belrerel.news.widget.detail_news;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Scroll container of the detail screen. Its one child holds DetailWebView and
 * DetailRecyclerView one above the other, so the article and its recommendations scroll as one.
 */
public class DetailScrollView extends NestedScrollView {

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
