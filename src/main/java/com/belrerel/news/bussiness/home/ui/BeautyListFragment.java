/*
 * Shows one category's article list in a swipe-refresh list. It loads from the network when a
 * connection is available and otherwise from the list last cached on disk. requestList fetches the
 * raw response, stores it in the cache under the category and parses it, and loadCachedList reads
 * that same cache entry back. loadData picks the first load, a pull-down refresh adds a page at
 * the top through refreshList, and reaching the list end adds a page at the bottom through
 * loadMoreList. Both paging paths share mPage and advance it only when a page brings articles, and
 * every subscription delivers results on the main thread, bound to the DESTROY lifecycle event.
 */
package com.belrerel.news.bussiness.home.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;

import com.nineoldandroids.animation.ValueAnimator;
import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.home.adapter.BeautyListAdapter;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.List;

/**
 * Serves as the swipe layout's refresh listener, the activity's Callback for onDone and the list's
 * load-more listener; its arguments are meant to come from newInstance.
 */
public class BeautyListFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener,
        MainActivity.Callback, XRecyclerView.LoadingListener {
    /**
     * Category id read from the arguments; it selects which list is requested and forms the cache
     * key.
     */
    private long mNewsCategory;

    private String mParam2;

    @BindView(R.id.tv_refresh_tip)
    TextView mTvRefreshTip;
    @BindView(R.id.sr_beauty_layout)
    SwipeRefreshLayout mSrBeautyLayout;
    @BindView(R.id.rv_beauty_list)
    XRecyclerView mRvBeautyList;
    private BeautyListAdapter mAdapter;
    /**
     * Next page number for both refresh and load-more; it starts at 2 while the first load asks
     * for page 0, and both paths read and advance this same counter. Example: a first refresh asks
     * for page 2 and, if articles come back, sets this to 3, so a following load-more asks for
     * page 3.
     */
    private int mPage = 2;

    /**
     * Builds the request for one page: loadType 0 always asks for page 0 and ignores page, while
     * types 1 and 2 pass page through; the device id and category go with every request.
     */
    private Observable<ApiResult<List<Article>>> requestList(final long category, int loadType, int page) {
        Observable<String> observable = null;
        switch (loadType) {
            case 0:
                observable = ApiClient.getInstance().getNewsList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), 0, category);
                break;
            case 1:
            case 2:
                observable = ApiClient.getInstance().getNewsList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), page, category);
                break;
        }
        // The filter never drops an item; it only logs the raw response and writes every non-null
        // one to the disk cache, under a fixed prefix plus the category. The raw text is stored
        // before parsing, whatever status it carries, so a later offline start can read it in
        // loadCachedList.
        return observable.filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                LogUtil.log(TAG, s);
                if (s != null) {
                    CacheStore cache = new CacheStore(SyezonNewsApp.getInstance(), "news_list_cache");
                    cache.put("https://www.news-host.example/doc/list.htm" + category, s);
                }
                return true;
            }
        }).map(new Function<String, ApiResult<List<Article>>>() {
            @Override
            public ApiResult<List<Article>> apply(String s) throws Exception {
                // Parsing runs on the subscribing thread, which is the io scheduler for every
                // caller here, and only after the raw text has been cached.
                ApiResult<List<Article>> result = new NewsListParser().parse(s);
                return result;
            }
        });
    }

    /**
     * Arguments travel in a Bundle so that onCreate can read them back, including after the system
     * recreates the fragment.
     */
    public static BeautyListFragment newInstance(long newsCategory, String param2) {
        BeautyListFragment fragment = new BeautyListFragment();
        Bundle args = new Bundle();
        args.putLong("news_category", newsCategory);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * First full load from the network: shows the loading view, requests page 0 and hands the
     * result to the adapter. Articles show the list; empty data or msg 1 shows the empty view; msg
     * 0 or a null result goes to onError and shows the network-error view. Each retry button calls
     * this method again.
     */
    private void loadNetworkData() {
        showLoading(true, "正在努力加载中...");
        // compose ties the subscription to DESTROY; the request and parse run on io, and results
        // come back on the main thread, where the views are touched.
        requestList(mNewsCategory, 0, 0)
                .compose(this.<ApiResult<List<Article>>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> result) {
                        if (result != null) {
                            if (result.getState() == 0) {
                                // Status 0 with a null or empty list shows the same empty view
                                // as error code 1.
                                if (result.getData() != null && result.getData().size() > 0) {
                                    mAdapter.setData(result.getData());
                                    showLoading(false, "");
                                } else {
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadNetworkData();
                                        }
                                    });
                                }
                            } else {
                                // A non-zero state is read through getMsg, where 1 means no data
                                // and 0 a failure; only these two codes are handled here.
                                int code = result.getMsg();
                                if (code == 1) {
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadNetworkData();
                                        }
                                    });
                                } else if (code == 0) {
                                    onError(new Exception("HttpException"));
                                }
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retry always goes through loadNetworkData, the network path, even when the
                        // failure came from the cache path.
                        showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadNetworkData();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Offline first load: reads the cached list and shows it the same way loadNetworkData shows a
     * fresh one, with the same empty and error views.
     */
    private void loadListOrRetry() {
        Observable<ApiResult<List<Article>>> observable = loadCachedList(mNewsCategory, 0, 0);
        if (observable != null) {
            showLoading(true, "正在努力加载中...");
            observable
                    .compose(this.<ApiResult<List<Article>>>bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Article>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ApiResult<List<Article>> result) {
                            if (result != null) {
                                if (result.getState() == 0) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        mAdapter.setData(result.getData());
                                        showLoading(false, "");
                                    } else {
                                        // Also an empty cache, which parses to status 0 without data.
                                        showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                loadNetworkData();
                                            }
                                        });
                                    }
                                } else {
                                    // A cached result that parsed with data always has state 0
                                    // from loadCachedList, so it never reaches this branch; only a
                                    // cache entry without data can.
                                    int code = result.getMsg();
                                    if (code == 1) {
                                        showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                loadNetworkData();
                                            }
                                        });
                                    } else if (code == 0) {
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showNetError(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadNetworkData();
                                }
                            });
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            showNetError(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadNetworkData();
                }
            });
        }
    }

    /**
     * Pull-down refresh: requests page mPage, puts new articles at the top, shows the count tip
     * and advances mPage. Every outcome stops the spinner; a failure shows the network tip only
     * when the device is offline, so a failure while online ends without a message.
     */
    private void refreshList() {
        requestList(mNewsCategory, 2, mPage)
                .compose(this.<ApiResult<List<Article>>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> result) {
                        if (result != null) {
                            if (result.getState() == 0) {
                                // A successful but empty page only stops the spinner and
                                // leaves the page counter as it is.
                                if (result.getData() != null && result.getData().size() > 0) {
                                    mAdapter.addToTop(result.getData());
                                    mSrBeautyLayout.setRefreshing(false);
                                    // Example: with mPage 2 and 8 new articles, the list gains 8
                                    // rows at the top, the tip reports 8 and the next request asks
                                    // for page 3.
                                    mPage++;
                                    showRecommendTip(result.getData().size());
                                } else {
                                    mSrBeautyLayout.setRefreshing(false);
                                }
                            } else {
                                mSrBeautyLayout.setRefreshing(false);
                            }
                        } else {
                            mSrBeautyLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSrBeautyLayout.setRefreshing(false);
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
     * Shows the tip bar at 30 dp with the no-network text, then after 1500 ms shrinks it to 0 over
     * 500 ms and hides it. When the bar is already visible only the text changes, so no second
     * timer or animation starts while one is pending or running.
     */
    private void showNetworkErrorTip() {
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mTvRefreshTip.getLayoutParams();
            params.height = DisplayUtils.dp2px(mActivity.getApplicationContext(), 30);
            mTvRefreshTip.setLayoutParams(params);
            mTvRefreshTip.setText(String.format("网络不给力"));
            mTvRefreshTip.postDelayed(new Runnable() {
                public void run() {
                    // The delayed run can fire after the fragment has lost its activity or its
                    // views, so both are checked before the collapse starts.
                    if (mActivity != null && mTvRefreshTip != null) {
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(DisplayUtils.dp2px(mActivity.getApplicationContext(), 30), 0);
                        valueAnimator.setDuration(500);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                // Views unbound while the collapse runs: nothing left to shrink.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams params = mTvRefreshTip.getLayoutParams();
                                params.height = (int) valueAnimator.getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(params);

                                // Fraction 1 marks the last frame; hiding the view then leaves it
                                // GONE rather than a visible zero-height bar, which the visibility
                                // check at the top relies on next time.
                                if (valueAnimator.getAnimatedFraction() >= 1) {
                                    mTvRefreshTip.setVisibility(View.GONE);
                                }
                            }
                        });
                        valueAnimator.start();
                    }
                }
            }, 1500L);
        } else {
            mTvRefreshTip.setText(String.format("网络不给力"));
        }
    }

    /**
     * Load-more at the list end: requests page mPage and appends the articles, advancing mPage
     * only when some came back. msg 1 with a non-zero state marks the list as having no more
     * pages; every other outcome, errors included, just ends this load so the list can ask again.
     */
    private void loadMoreList() {
        requestList(mNewsCategory, 2, mPage)
                .compose(this.<ApiResult<List<Article>>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> result) {
                        if (result != null) {
                            if (result.getState() == 0) {
                                // A successful but empty page only ends this load.
                                if (result.getData() != null && result.getData().size() > 0) {
                                    mAdapter.addToBottom(result.getData());
                                    mPage++;
                                    mRvBeautyList.loadMoreComplete();
                                } else {
                                    mRvBeautyList.loadMoreComplete();
                                }
                            } else {
                                if (result.getMsg() == 1) {
                                    mRvBeautyList.setNoMore(true);
                                } else {
                                    mRvBeautyList.loadMoreComplete();
                                }
                            }
                        } else {
                            mRvBeautyList.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRvBeautyList.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Emits the list last cached for the category, used when there is no network.
    private Observable<ApiResult<List<Article>>> loadCachedList(final long category, int loadType, final int page) {
        // Observable.create runs this body on subscription, so the cache read and parse happen on
        // the subscriber's io thread, not at the moment loadListOrRetry calls this method.
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Article>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Article>>> e) throws Exception {
                // Same cache name and key form that requestList writes, so this reads back the
                // last raw response stored for the category.
                CacheStore cache = new CacheStore(SyezonNewsApp.getInstance(), "news_list_cache");
                String json = cache.get("https://www.news-host.example/doc/list.htm" + category);
                ApiResult<List<Article>> result = new NewsListParser().parse(json);
                // A cached list that parses is marked fromCache 1, state 0 and msg -1, so
                // loadListOrRetry shows it like a fresh page.
                if (result.getData() != null) {
                    result.setFromCache(1);
                    result.setState(0);
                    result.setMsg(-1);
                }
                e.onNext(result);
            }
        });
    }

    /**
     * Same tip bar and timing as showNetworkErrorTip, carrying the number of articles a refresh
     * added. Example: recommendCount 5 puts 5 into the count placeholder; if the bar is still
     * showing from an earlier refresh, only its text changes to the new count.
     */
    private void showRecommendTip(int recommendCount) {
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mTvRefreshTip.getLayoutParams();
            params.height = DisplayUtils.dp2px(mActivity.getApplicationContext(), 30);
            mTvRefreshTip.setLayoutParams(params);
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", recommendCount));
            mTvRefreshTip.postDelayed(new Runnable() {
                public void run() {
                    if (mActivity != null && mTvRefreshTip != null) {
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(DisplayUtils.dp2px(mActivity.getApplicationContext(), 30), 0);
                        valueAnimator.setDuration(500);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                // Views unbound while the collapse runs: nothing left to shrink.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams params = mTvRefreshTip.getLayoutParams();
                                params.height = (int) valueAnimator.getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(params);

                                if (valueAnimator.getAnimatedFraction() >= 1) {
                                    mTvRefreshTip.setVisibility(View.GONE);
                                }
                            }
                        });
                        valueAnimator.start();
                    }
                }
            }, 1500L);
        } else {
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", recommendCount));
        }
    }

    /**
     * Chooses the first load by connectivity: the network when available, the cached list
     * otherwise.
     */
    @Override
    protected void loadData() {
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            loadNetworkData();
        } else {
            loadListOrRetry();
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * The swipe layout is the view returned as this fragment's content.
     */
    @Override
    protected View getContentView() {
        return mSrBeautyLayout;
    }

    /**
     * Uses the bound views, so it runs after binding. Pull refresh on the list is turned off so
     * that only the swipe layout reacts to a pull at the top and calls onRefresh, while the list
     * still reports onLoadMore at its end.
     */
    @Override
    protected void initViews() {
        Log.i(TAG, "initViewsAndEvents");
        mSrBeautyLayout.setColorSchemeColors(getResources().getColor(R.color.color_common_refresh_float));
        mSrBeautyLayout.setOnRefreshListener(this);
        mRvBeautyList.setLoadingListener(this);
        mRvBeautyList.setPullRefreshEnabled(false);
        mAdapter = new BeautyListAdapter(mActivity);
        mRvBeautyList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvBeautyList.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beauty_list;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onLoadMore() {
        loadMoreList();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * Refresh requested by the activity: scrolls to the top and shows the spinner by hand, because
     * setRefreshing(true) does not call the refresh listener, then starts the refresh directly.
     */
    @Override
    public void onDone() {
        mRvBeautyList.scrollToPosition(0);
        mSrBeautyLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Reads what newInstance stored; without arguments the category stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNewsCategory = getArguments().getLong("news_category");
            mParam2 = getArguments().getString("param2");
        }
    }

}
