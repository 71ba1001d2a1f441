package com.belrerel.news.widget.detail_news;

import android.content.Context;
import android.util.AttributeSet;

import com.belrerel.news.widget.refresh.XRecyclerView;

/**
 * The recommendation list under the article. It sits in DetailScrollView together with
 * DetailWebView and does not scroll by itself, so it lays out all its rows and the scroll view
 * moves the article and the list as one.
 */
public class DetailRecyclerView extends XRecyclerView {

    public DetailRecyclerView(Context context) {
        this(context, null);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
        setHasFixedSize(false);
    }
}
