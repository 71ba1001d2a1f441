/*
 * Shows a category's video list in a swipe-refresh layout. The first load fetches page 0 from the
 * server when a network is available, and otherwise parses the last cached response.
 * Pull-to-refresh prepends the page at pageIndex, and scrolling to the end appends it. Every
 * server request goes through requestVideos, which logs each raw response and stores it under one
 * fixed cache key before parsing, so readCachedVideos replays what was stored there last. Refresh
 * and load-more both read and advance the shared pageIndex, with io-thread work and main-thread
 * handling. A short tip bar reports refresh results or a lost connection, then collapses.
 */
package com.belrerel.news.bussiness.video;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.belrerel.news.parser.BannerListParser;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.adapter.VideoListAdapter;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;
import com.belrerel.news.widget.videoplayer.VideoPlayerManager;

import java.util.List;

/**
 * @className VideoListFragment.java
 * @description 视频列表Fragment
 */
public class VideoListFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener {

    /**
     * Tip bar above the list; showRecommendTip and showNetworkErrorTip expand it to 30dp, set its
     * text and later collapse it to GONE.
     */
    @BindView(R.id.tv_refresh_tip)
    TextView mTvRefreshTip;
    /**
     * Owns the pull-to-refresh gesture; initViews makes this fragment its listener, so a pull
     * calls onRefresh.
     */
    @BindView(R.id.sr_video_layout)
    SwipeRefreshLayout mSrVideoLayout;
    /**
     * Used only for load-more, because initViews turns off its own pull refresh; reaching the end
     * calls onLoadMore.
     */
    @BindView(R.id.rv_video_list)
    XRecyclerView mRvVideoList;

    /**
     * Created in initViews; setData replaces the items on the first load, prependData adds refresh
     * pages and appendData adds load-more pages.
     */
    private VideoListAdapter videoAdapter; //列表适配器

    /**
     * Read from the "arg_category" argument in onCreate; it stays 0 when the argument or the whole
     * bundle is absent.
     */
    private long categoryId; //类目ID
    /**
     * Next page asked for by both refresh and load-more, and advanced only by a successful
     * non-empty page. Example: a refresh asks for page 2, and on success this becomes 3, so a
     * following load-more asks for page 3.
     */
    private int pageIndex = 2; //当前页面索引

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment created without a bundle, so the lookup is skipped
        // and categoryId keeps 0.
        if (getArguments() != null) {
            categoryId = getArguments().getLong("arg_category", 0L);
        }
    }

    @Override
    protected void initViews() {
        mSrVideoLayout.setColorSchemeColors(getResources().getColor(R.color.color_common_refresh_float));
        mSrVideoLayout.setOnRefreshListener(this);
        mRvVideoList.setLoadingListener(this);
        // Pull-to-refresh comes from the SwipeRefreshLayout whose listener was set above, so the
        // list keeps only its load-more callback.
        mRvVideoList.setPullRefreshEnabled(false);
        videoAdapter = new VideoListAdapter(mContext);
        // A RecyclerView lays out no items until it has a layout manager; a LinearLayoutManager
        // gives a single vertical column.
        mRvVideoList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvVideoList.setAdapter(videoAdapter);
    }


    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected View getContentView() {
        return mRvVideoList;
    }

    @Override
    protected void loadData() {
        // Connectivity is checked once, when loading. Online, page 0 is fetched from the server;
        // offline, the cached response is parsed. Neither path changes pageIndex.
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            //网络可用，则加载网络
            loadFromNetwork();
        } else {
            //加载缓存
            loadFromCache();
        }
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onLoadMore() {
        loadMoreList();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    protected void releaseResources() {
        // Player cleanup is handed to VideoPlayerManager.releaseAll when the base class asks this
        // fragment to release its resources.
        VideoPlayerManager.releaseAll();
    }

    /**
     * 从网络加载
     */
    private void loadFromNetwork() {
        // The initial load always asks for the first page and leaves pageIndex unchanged.
        Observable<ApiResult<List<Subscription>>> observable = requestVideos(0, 0);
        // requestVideos returns null when the request type is not 0, 1 or 2, or when no request
        // observable was built; in that case the network error view with a retry button is shown.
        if (observable != null) {
            // The loading view stays up until onNext replaces it with the data, the empty view or
            // the error view.
            showLoading(true, "正在努力加载中...");
            // The chain is composed with the lifecycle transformer for DESTROY. Request and
            // parsing run on the io scheduler, and the callbacks below run on the main thread,
            // where views may be changed.
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (result != null) {
                                // State 1 means success. An empty or missing list then shows the
                                // empty view and leaves the adapter untouched.
                                if (result.getState() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        videoAdapter.setData(result.getData());
                                        showLoading(false, "");
                                    } else {
                                        showEmpty(true, "无可用数据！", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    }
                                } else {
                                    // On failure, msg carries a code. 1 means no data and shows
                                    // the empty view; 0 means a server error and goes to this
                                    // observer's onError. Any other code changes no view.
                                    int errorCode = result.getMsg();
                                    if (errorCode == 1) {
                                        showEmpty(true, "无可用数据！", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    } else if (errorCode == 0) {
                                        // This calls the observer's own onError directly, so a
                                        // server error gets the same network error view and retry
                                        // button as a failed request.
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Retry runs the whole first load again, including the loading view.
                            showNetError(true, new OnClickListener() {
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
        } else {
            //出错
            showNetError(true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFromNetwork();
                }
            });
        }
    }

    /**
     * 从缓存加载
     */
    private void loadFromCache() {
        // readCachedVideos ignores its arguments and always returns an Observable.create result,
        // so the else branch below is not reached from this call.
        Observable<ApiResult<List<Subscription>>> observable = readCachedVideos(0, 0);
        if (observable != null) {
            showLoading(true, "正在努力加载中...");
            observable
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (result != null) {
                                if (result.getState() == 1) { //数据正常
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        videoAdapter.setData(result.getData());
                                        showLoading(false, "");
                                    } else {
                                        // Every retry on the cache path goes to the network, not
                                        // back to the cache.
                                        showEmpty(true, "无可用数据！", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    }
                                } else {
                                    // Cached results that parsed with data were forced to state 1,
                                    // so this branch only sees cached responses without data,
                                    // still carrying the parser's state and msg.
                                    int errorCode = result.getMsg();
                                    if (errorCode == 1) { //无数据
                                        showEmpty(true, "无可用数据！", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    } else if (errorCode == 0) { //服务器异常
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                // readCachedVideos calls getData() on the parsed result before
                                // emitting, so a null parse throws there and arrives in onError
                                // instead of here.
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showNetError(true, new OnClickListener() {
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
        } else {
            //出错
            showNetError(true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFromNetwork();
                }
            });
        }
    }

    /**
     * 下拉刷新
     */
    private void refreshList() {
        // Refresh asks for the page at pageIndex, not page 0, and shows no loading view. The
        // SwipeRefreshLayout spinner is the only progress shown, and every path below stops it.
        Observable<ApiResult<List<Subscription>>> observable = requestVideos(2, pageIndex);
        if (observable != null) {
            observable
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (result != null) {
                                if (result.getState() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        // New items go above the existing ones, and pageIndex
                                        // moves on so the next refresh or load-more asks for the
                                        // following page.
                                        videoAdapter.prependData(result.getData());
                                        mSrVideoLayout.setRefreshing(false);
                                        pageIndex++;

                                        // Example: a page of 8 items shows the tip with the count
                                        // 8.
                                        showRecommendTip(result.getData().size());
                                    } else {
                                        mSrVideoLayout.setRefreshing(false);
                                    }
                                } else {
                                    mSrVideoLayout.setRefreshing(false);
                                }
                            } else {
                                mSrVideoLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSrVideoLayout.setRefreshing(false);

                            // The tip bar is shown only when the device is offline; any other
                            // failure just stops the spinner.
                            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                showNetworkErrorTip();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            mSrVideoLayout.setRefreshing(false);
        }
    }



    /**
     * 上拉加载
     */
    private void loadMoreList() {
        // This uses the same pageIndex as refresh, so the two gestures take pages from one shared
        // sequence.
        Observable<ApiResult<List<Subscription>>> observable = requestVideos(2, pageIndex);
        if (observable != null) {
            observable
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (result != null) {
                                if (result.getState() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        // Only a non-empty page advances pageIndex; an empty page
                                        // ends the load, and the same page is asked for next time.
                                        videoAdapter.appendData(result.getData());
                                        pageIndex++;
                                        mRvVideoList.loadMoreComplete();
                                    } else {
                                        mRvVideoList.loadMoreComplete();
                                    }
                                } else {
                                    // msg 1 marks the end of the list, so setNoMore is called
                                    // instead of loadMoreComplete.
                                    if (result.getMsg() == 1) { //无更多数据
                                        mRvVideoList.setNoMore(true);
                                    } else {
                                        mRvVideoList.loadMoreComplete();
                                    }
                                }
                            } else {
                                mRvVideoList.loadMoreComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Any failure ends the loading state so the footer can trigger again;
                            // no tip or error view is shown.
                            mRvVideoList.loadMoreComplete();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            mRvVideoList.loadMoreComplete();
        }
    }


    /**
     * 从服务器获取新推荐视频，返回的数据会写入缓存
     * @param requestType  0 请求第0页，1 或 2 请求 page 指定的页，其他值返回 null
     * @param page  requestType 为 1 或 2 时使用的页码
     */
    private Observable<ApiResult<List<Subscription>>> requestVideos(final int requestType, final int page) {
        final Observable<String> observable;
        // Type 0 always asks for page 0 and ignores page; types 1 and 2 pass page through
        // unchanged.
        if (requestType == 0) {
            observable = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), 0);
        } else if (requestType == 1 || requestType == 2) {
            observable = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), page);
        } else {
            observable = null;
        }

        // filter is used only for its side effects and always returns true. Each response is
        // logged and, when non-null, stored under one fixed key in the "video_list_cache" store
        // before parsing. Every request type, including refresh and load-more pages, writes that
        // same key.
        return observable != null ? observable.filter(new Predicate<String>() {
            @Override
            public boolean test(String responseString) throws Exception {

                LogUtil.log(TAG, responseString);
                if (responseString != null) { //如果JSON数据不为空
                    CacheStore cacheStore = new CacheStore(SyezonNewsApp.getInstance(), "video_list_cache");
                    cacheStore.put("https://www.media-portal.example/doc/video.htm", responseString);
                }

                return true;
            }
        })
                .map(new Function<String, ApiResult<List<Subscription>>>() {
                    @Override
                    public ApiResult<List<Subscription>> apply(String responseString) throws Exception {
                        // Parsing runs on the scheduler the caller subscribes on, which is io for
                        // every caller here. An exception from parse reaches the observer's
                        // onError.
                        return new BannerListParser().parse(responseString);
                    }
                }) : null;
    }

    /**
     * 获取缓存中的视频列表（参数未使用）
     */
    private Observable<ApiResult<List<Subscription>>> readCachedVideos(final int requestType, final int page) {
        // Reading and parsing happen at subscription, on the io scheduler chosen by loadFromCache,
        // not when this method is called.
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Subscription>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Subscription>>> e) throws Exception {
                // Same store name and key that requestVideos writes, so this reads the response
                // stored there last.
                CacheStore cacheStore = new CacheStore(SyezonNewsApp.getInstance(), "video_list_cache");
                String responseString = cacheStore.get("https://www.media-portal.example/doc/video.htm");
                ApiResult<List<Subscription>> result = new BannerListParser().parse(responseString);
                // If parsing yields no data, the result goes out as parsed (state 0, msg 0) and
                // the handler shows the error view. The fields set below make a cached result pass
                // the same state check as a fresh one, with fromCache marking its origin.
                // A cached success with an empty list keeps its state 1 and shows the empty view.
                if (result.getData() != null) {
                    result.setFromCache(1);
                    result.setState(1);
                    result.setMsg(-1);
                }
                // One result is emitted, then completion. An exception thrown above is delivered
                // to onError instead.
                e.onNext(result);
                e.onComplete();
            }
        });
    }

    /**
    * 显示成功加载XX条信息
    * @param size 新加载的条数
    */
    private void showRecommendTip(int size) {
        // Only a hidden bar is expanded and scheduled to collapse. While a bar is already showing,
        // just its text changes, and the collapse already scheduled still ends it.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            // The height is set explicitly because the collapse animates from this same 30dp down
            // to 0.
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", size));
            // After 1500 ms the bar shrinks from 30dp to 0 over 500 ms and then becomes GONE, so a
            // later call finds it hidden and expands it again.
            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have lost its context or had its views unbound during the
                    // delay; then no animation starts.
                    if (mContext != null && mTvRefreshTip != null) {
                        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F), 0);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // The views may be unbound while the collapse runs; the
                                // frames left then do nothing.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
                                // The animated value is an Integer because the animator was built
                                // with ofInt.
                                layoutParams.height = (Integer) animation.getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(layoutParams);
                                // On the last frame, at fraction 1, the bar is hidden so the
                                // visibility test at the top works on the next call.
                                if (animation.getAnimatedFraction() >= 1) {
                                    mTvRefreshTip.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.start();
                    }
                }
            }, 1500);
        } else {
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", size));
        }
    }

    /**
     * 显示没有网络错误
     */
    private void showNetworkErrorTip() {

        // Same expand, 1500 ms delay and 500 ms collapse as showRecommendTip, with a fixed message
        // in place of a count.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);
            mTvRefreshTip.setText(String.format("网络不给力"));
            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mContext != null && mTvRefreshTip != null) {
                        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F), 0);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {

                                // The views may be unbound while the collapse runs; the
                                // frames left then do nothing.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
                                layoutParams.height = (Integer) animation.getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(layoutParams);
                                if (animation.getAnimatedFraction() >= 1) {
                                    mTvRefreshTip.setVisibility(View.GONE);
                                }
                            }
                        });
                        animator.start();
                    }
                }
            }, 1500);
        } else {
            // While the bar is already visible, only the text is reset; the collapse scheduled
            // earlier still hides it.
            mTvRefreshTip.setText(String.format("网络不给力"));
        }
    }
}
