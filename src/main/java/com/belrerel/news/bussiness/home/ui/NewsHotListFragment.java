/*
 * Shows a list of news articles, filled once from the network or, without a connection, from a
 * cached copy of a fetched page, then grown by pull-to-refresh at the top and load-more at the
 * bottom. Every network request goes through buildNewsRequest, which saves the raw response into
 * the cache and parses it; createCacheRequest reads that same entry back. Refresh and load-more
 * share pageIndex, so the page one asks for depends on how often the other succeeded. Results are
 * observed on the main thread and bound to the DESTROY lifecycle event, and a short tip bar
 * reports new articles or a lost connection.
 */
package com.belrerel.news.bussiness.home.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import butterknife.BindView;

import com.nineoldandroids.animation.ValueAnimator;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.home.adapter.NewsListAdapter;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

/**
 * Besides the lifecycle hooks from BaseFragment2, it takes swipe refresh from SwipeRefreshLayout,
 * load-more from the list footer, and a callback from MainActivity that onDone turns into a
 * refresh.
 */
public class NewsHotListFragment extends BaseFragment2 implements
        SwipeRefreshLayout.OnRefreshListener, MainActivity.Callback,
        XRecyclerView.LoadingListener {

    /**
     * Page number for refresh and load-more. It starts at 2, the page after the first, and rises
     * by one only after a refresh or load-more that returns at least one article. The initial load
     * never changes it.
     */
    private int pageIndex = 2;
    /**
     * Bound by NewsHotListFragment_ViewBinding and set back to null on unbind, like the other two
     * views; it is returned as the content view and carries the refresh spinner that refreshNews
     * turns off on every outcome.
     */
    @BindView(R.id.sr_hot_news_layout)
    SwipeRefreshLayout mSrLayout;

    @BindView(R.id.rv_news_list)
    XRecyclerView mRvHotNews;

    /**
     * Tip bar above the list; showSuccessTip and showNetworkErrorTip set its height to 30dp, then
     * collapse it to 0 and hide it.
     */
    @BindView(R.id.tv_refresh_tip)
    TextView mTvRefreshTip;

    /**
     * Created in initViews; the initial load replaces its items, refresh prepends and load-more
     * appends.
     */
    private NewsListAdapter newsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected void loadData() {
        // Chooses the source once per load from the connection state; both paths replace the whole
        // list on success and send every retry tap to the network.
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            loadFromNetwork();
        } else {
            loadFromCache();
        }
    }

    private void loadFromNetwork() {
        // Type 0 fetches page 1 whatever the page argument, and pageIndex is neither read nor
        // changed here.
        Observable<ApiResult<List<Article>>> request = buildNewsRequest(
                0, 0);
        showLoading(true, "正在努力加载中...");
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // adapter and view calls below run on the UI thread; bindUntilEvent ties the subscription
        // to the DESTROY event.
        request.compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> article) {
                        // A null result, or a state other than 0 with msg 0, calls this observer's
                        // own onError directly and so shows the network error view; state 0 with
                        // no articles, or msg 1, shows the empty view instead.
                        if (article != null) {
                            if (0 == article.getState()) {
                                if (article.getData() != null
                                        && article.getData().size() > 0) {
                                    // setItems replaces the list, unlike the prepend and append
                                    // used by refresh and load-more.
                                    newsAdapter.setItems(article.getData());
                                    showLoading(false, "");
                                } else {
                                    showEmpty(true, "无可用数据！",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    loadFromNetwork();
                                                }
                                            });
                                }
                            } else {
                                // msg is read as an int code here: 1 is treated as no data and 0
                                // as a failed request, while any other code takes neither branch.
                                int errorCode = article.getMsg();
                                if (errorCode == 1) {
                                    showEmpty(true, "无可用数据！",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    loadFromNetwork();
                                                }
                                            });
                                } else if (0 == errorCode) {
                                    onError(new Exception("HttpException"));
                                }
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFromNetwork();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The cache request sets state 1 on a result with data; an empty cache arrives with state 0
     * and msg 0 and shows the error view. That is why this path checks for 1 and not 0. Retry taps here go to the
     * network, not back to the cache.
     */
    private void loadFromCache() {
        Observable<ApiResult<List<Article>>> request = createCacheRequest(
                0, 0);
        if (request != null) {
            showLoading(true, "正在努力加载中...");
            request.compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Article>>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Article>> article) {
                            if (article != null) {
                                if (1 == article
                                        .getState()) {
                                    if (article.getData() != null
                                            && article.getData().size() > 0) {
                                        newsAdapter.setItems(article.getData());
                                        showLoading(false, "");
                                    } else {
                                        showEmpty(true, "无可用数据！",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        loadFromNetwork();
                                                    }
                                                });
                                    }
                                } else {
                                    // A cached result with data never gets here, because
                                    // createCacheRequest marks it state 1; this branch sees only
                                    // an unmarked result with the msg the parser gave it.
                                    int errorCode = article.getMsg();
                                    if (errorCode == 1) {
                                        showEmpty(true, "无可用数据！",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        loadFromNetwork();
                                                    }
                                                });
                                    } else if (0 == errorCode) {
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Also reached when reading or parsing the cache throws, since RxJava
                            // passes an exception thrown inside the subscribe method of
                            // Observable.create to onError.
                            showNetError(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFromNetwork();
                                }
                            });
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected View getContentView() {
        return mSrLayout;
    }

    @Override
    protected void initViews() {
        // Pull refresh on the list is turned off below so that only the SwipeRefreshLayout handles
        // pulling down, while the list keeps load-more and reports it to onLoadMore.
        mRvHotNews.setLoadingListener(this);
        mSrLayout.setColorSchemeColors(getResources().getColor(
                R.color.color_common_refresh_float));
        mSrLayout.setOnRefreshListener(this);
        mRvHotNews.setPullRefreshEnabled(false);
        // The load callbacks call newsAdapter without a null check, so it has to be set here
        // before any result arrives.
        newsAdapter = new NewsListAdapter(mActivity);
        mRvHotNews.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvHotNews.setAdapter(newsAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onLoadMore() {
        loadMoreNews();
    }

    @Override
    public void onRefresh() {
        refreshNews();
    }

    @Override
    public void onDone() {
        // Called through MainActivity.Callback. setRefreshing(true) only shows the spinner and
        // does not notify the listener, so onRefresh is called by hand; scrolling to position 0
        // first keeps the articles that refreshNews prepends in view.
        mRvHotNews.scrollToPosition(0);
        mSrLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Shares pageIndex with loadMoreNews. After the initial load of page 1, the first refresh asks
     * for page 2. If a load-more then succeeds, it asks for page 3, the next refresh asks for page
     * 4, and so on.
     */
    private void refreshNews() {
        // Type 2 sends pageIndex as the page. Every outcome, onError included, turns the spinner
        // off, while pageIndex and the tip change only when articles arrive.
        buildNewsRequest(2, pageIndex)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> article) {
                        if (article != null) {
                            if (0 == article.getState()) {
                                if (article.getData() != null
                                        && article.getData().size() > 0) {
                                    newsAdapter.prependItems(article.getData());
                                    mSrLayout.setRefreshing(false);
                                    // For example, a refresh at pageIndex 2 that returns 8
                                    // articles prepends them, moves pageIndex to 3 and shows the
                                    // tip with the count 8.
                                    pageIndex++;
                                    showSuccessTip(article.getData().size());
                                } else {
                                    mSrLayout.setRefreshing(false);
                                }
                            } else {
                                mSrLayout.setRefreshing(false);
                            }
                        } else {
                            mSrLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mSrLayout.setRefreshing(false);
                        // A failure while the device still reports a connection only stops the
                        // spinner; the tip appears only when the connection is gone.
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            showNetworkErrorTip();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 显示网络不好的提示信息
     */
    private void showNetworkErrorTip() {
        // Checking visibility keeps a second call from scheduling another collapse while one is
        // pending or running; in that case only the text is replaced, and the first collapse still
        // hides the bar.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip
                    .getLayoutParams();
            // The height is set back to 30dp on each show because the previous collapse left it at
            // 0.
            layoutParams.height = DisplayUtils.dp2px(
                    mActivity.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);
            mTvRefreshTip.setText(String.format("网络不给力"));
            // The tip stays at 30dp for 1.5 s. After that, the animator's values are copied into
            // its height, and it is hidden once the animator reports getAnimatedFraction() >= 1.0.
            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs 1.5 s later, possibly after unbind has set mTvRefreshTip
                    // to null, so both references are checked before animating.
                    if (mActivity != null && mTvRefreshTip != null) {
                        // Counts down from the 30dp height in pixels to 0 over 500 ms.
                        ValueAnimator animator = ValueAnimator.ofInt(
                                DisplayUtils.dp2px(
                                        mActivity.getApplicationContext(), 30.0F),
                                0);
                        animator.setDuration(500L);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                // Unbind can also come while the 500 ms collapse runs.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams layoutParams = mTvRefreshTip
                                        .getLayoutParams();
                                layoutParams.height = (Integer) valueAnimator
                                        .getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(layoutParams);
                                // Setting GONE on the last frame is what lets the visibility check
                                // at the top of this method start a full show and collapse the
                                // next time.
                                if (valueAnimator.getAnimatedFraction() >= 1.0) {
                                    mTvRefreshTip.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.start();
                    }
                }
            }, 1500L);
        } else {
            mTvRefreshTip.setText(String.format("网络不给力"));
        }
    }

    private void loadMoreNews() {
        // Shares pageIndex with refreshNews. After the initial load, a first load-more asks for
        // page 2; if that page is empty, pageIndex stays 2 and the next load-more asks for page 2
        // again.
        buildNewsRequest(2, pageIndex)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> apiResult) {
                        if (apiResult != null) {
                            if (0 == apiResult.getState()) {
                                if (apiResult.getData() != null
                                        && apiResult.getData().size() > 0) {
                                    newsAdapter.appendItems(apiResult.getData());
                                    pageIndex++;
                                    mRvHotNews.loadMoreComplete();
                                } else {
                                    mRvHotNews.loadMoreComplete();
                                }
                            } else {
                                // A state other than 0 with msg 1 is the one outcome that calls
                                // setNoMore(true) instead of loadMoreComplete; every other
                                // outcome, errors included, calls loadMoreComplete.
                                if (apiResult.getMsg() == 1) {
                                    mRvHotNews.setNoMore(true);
                                } else {
                                    mRvHotNews.loadMoreComplete();
                                }
                            }
                        } else {
                            mRvHotNews.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed load-more shows no tip and leaves pageIndex unchanged, so the
                        // next attempt asks for the same page.
                        mRvHotNews.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private Observable<ApiResult<List<Article>>> buildNewsRequest(
            int type, int page) {
        Observable<String> request = null;
        // Type 0 always fetches page 1 and ignores page; types 1 and 2 pass page through. Both
        // calls send the device id from DeviceUtils, and the callers here pass only 0 or 2.
        if (type == 0) {
            request = ApiClient.getInstance().fetchNews(
                    DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), 1);
        } else if (type == 1
                || type == 2) {

            request = ApiClient.getInstance().fetchNews(
                    DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()),
                    page);
        }

        // The predicate always returns true, so nothing is dropped; it runs for its side effect of
        // writing each non-null raw response under the one key that createCacheRequest reads, and
        // refresh and load-more pages are written there as well as the initial page.
        return request.filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                // 将原始数据写入缓存，供无网络时读取
                if (s != null) {
                    CacheStore store = new CacheStore(
                            SyezonNewsApp.getInstance(),
                            "news_index_cache");
                    store.put("https://www.ttdailynews.com/doc/index.htm", s);
                }
                return true;
            }
        }).map(new Function<String, ApiResult<List<Article>>>() {
            @Override
            public ApiResult<List<Article>> apply(String html) throws Exception {
                // A new parser is made for each response; an exception from parse reaches the
                // observer's onError, as map passes thrown exceptions downstream.
                NewsListParser parser = new NewsListParser();
                return parser.parse(html);
            }
        });
    }

    private Observable<ApiResult<List<Article>>> createCacheRequest(
            int type, int page) {
        // Nothing is read until subscription; the read and parse then run on the io scheduler set
        // in loadFromCache, emit one result and complete, or fail through onError if either step
        // throws.
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Article>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Article>>> e)
                    throws Exception {
                // Same store name and key that buildNewsRequest writes to, so this reads back what
                // the network path saved.
                CacheStore store = new CacheStore(
                        SyezonNewsApp.getInstance(),
                        "news_index_cache");
                String html = store.get("https://www.ttdailynews.com/doc/index.htm");
                NewsListParser parser = new NewsListParser();
                ApiResult<List<Article>> apiResult = parser.parse(html);
                // A result with data is marked state 1, which passes the check in loadFromCache.
                // Msg -1 matches neither the 0 nor the 1 branch. An empty cache is emitted as it
                // parsed (state 0, msg 0), so loadFromCache shows the error view.
                if (apiResult.getData() != null) {
                    apiResult.setFromCache(1);
                    apiResult.setState(1);
                    apiResult.setMsg(-1);
                }
                e.onNext(apiResult);

                e.onComplete();
            }
        });
    }

    /**
     * 展示添加新闻成功提示
     */
    private void showSuccessTip(int size) {
        // Same show-then-collapse sequence as showNetworkErrorTip, with size in the text; while
        // the bar is already showing, a second refresh only changes its text and the collapse
        // already scheduled hides it.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip
                    .getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(
                    mActivity.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);
            // size fills %d, so a refresh that prepends 8 articles puts 8 in the text.
            mTvRefreshTip
                    .setText(String.format("成功为您推荐%d条新内容", size));
            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null && mTvRefreshTip != null) {
                        ValueAnimator animator = ValueAnimator.ofInt(
                                DisplayUtils.dp2px(
                                        mActivity.getApplicationContext(), 30.0F),
                                0);
                        animator.setDuration(500L);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                // Unbind can also come while the 500 ms collapse runs.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams layoutParams = mTvRefreshTip
                                        .getLayoutParams();
                                layoutParams.height = (Integer) valueAnimator
                                        .getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(layoutParams);
                                if (valueAnimator.getAnimatedFraction() >= 1.0) {
                                    mTvRefreshTip.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.start();
                    }
                }
            }, 1500L);
        } else {
            mTvRefreshTip
                    .setText(String.format("成功为您推荐%d条新内容", size));
        }
    }
}
