/*
 * Shows a video list that loads on creation, refreshes by swiping down and pages further as the
 * list scrolls. The first load picks network or disk cache by connectivity, and each network
 * response is written to the cache before it is parsed. Every request runs on the io scheduler and
 * is observed on the main thread, where the handlers fill the adapter and switch the base class's
 * loading, empty and error views. Swipe refresh and load-more share one page counter, and both
 * advance it only on non-empty results. A collapsing tip bar reports the number of refreshed items
 * or an offline failure.
 */
package com.belrerel.news.bussiness.home.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.ValueAnimator;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.BannerListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.adapter.VideoListAdapter;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;
import com.belrerel.news.widget.videoplayer.VideoPlayerManager;

import java.util.List;

/**
 * The three interfaces connect the swipe layout (onRefresh), the hosting activity (onDone) and the
 * list's load-more callback (onLoadMore) to the same request helpers.
 */
public class NewsVideoFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, MainActivity.Callback, XRecyclerView.LoadingListener {

    /**
     * Bundle key written by newInstance and read back in onCreate, so the two must stay in step.
     */
    private static final String ARG_CATEGORY = "arg_category";
    /**
     * Read from the arguments bundle in onCreate(). It keeps 0 when there is no bundle or no value under
     * ARG_CATEGORY.
     */
    private long category = 0;
    @BindView(R.id.tv_refresh_tip)
    TextView mTvRefreshTip;
    @BindView(R.id.sr_video_layout)
    SwipeRefreshLayout mSrVideoLayout;
    @BindView(R.id.rv_video_list)
    XRecyclerView mRvVideoList;
    /**
     * Page number sent by both refresh and load-more; it starts at 2 and grows by one after each
     * non-empty result from either, so the two actions move through the same page sequence.
     */
    private int page = 2;
    /**
     * Created in initViews; every result handler writes to it, so views must be initialised before
     * any load starts.
     */
    private VideoListAdapter videoAdapter;

    public static NewsVideoFragment newInstance(long category, String contentType) {
        // Passing the value through setArguments rather than a field lets onCreate read it again
        // after the system recreates the fragment.
        NewsVideoFragment fragment = new NewsVideoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getLong(ARG_CATEGORY, 0);
        }
    }


    /**
     * 获取刷新的View
     */
    @Override
    protected View getContentView() {
        return mRvVideoList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_video_list;
    }

    @Override
    protected void initViews() {
        mSrVideoLayout.setColorSchemeColors(getResources().getColor(R.color.color_common_refresh_float));
        mSrVideoLayout.setOnRefreshListener(this);
        // The list's listener is kept for load-more only, because pull refresh on the list is
        // switched off on the next line and pull-down is left to the swipe layout.
        mRvVideoList.setLoadingListener(this);
        mRvVideoList.setPullRefreshEnabled(false);

        /**
         * 小视频列表相关
         */

        videoAdapter = new VideoListAdapter(mContext);
        mRvVideoList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvVideoList.setAdapter(videoAdapter);
        // Pause image loading while scrolling, resume and free memory when idle
        mRvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(NewsVideoFragment.this).resumeRequests();
                    // Scroll callbacks arrive on the main thread, which Glide requires for
                    // clearMemory.
                    Glide.get(mContext).clearMemory();
                    System.gc();
                } else {
                    Glide.with(NewsVideoFragment.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void loadData() {
        /**
         * 小视频列表相关
         */
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            loadNetworkVideos();
        } else {
            loadCachedVideos();
        }
    }

    private void loadCachedVideos() {
        this.showLoading(true, "正在努力加载中...");
        // The cache read and parse run on an io thread, and results come back on the main thread,
        // where the adapter and state views are updated.
        requestCachedVideos(0, 0)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Subscription>> apiResult) {
                        handleResult(apiResult);
                    }

                    private void handleResult(ApiResult<List<Subscription>> result) {
                        if (result != null) {
                            // State 1 covers real success and cached results that
                            // requestCachedVideos has marked as successful.
                            if (result.getState() == 1) {
                                List<Subscription> shortVideoList = result.getData();
                                if (shortVideoList != null && shortVideoList.size() > 0) {
                                    videoAdapter.setData(result.getData());
                                    NewsVideoFragment.this.showLoading(false, "");
                                } else {
                                    // The retry button reloads from the network, not from the
                                    // cache.
                                    NewsVideoFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNetworkVideos();
                                        }
                                    });
                                }
                            } else {
                                // The message field is read as an integer code: 1 shows the empty
                                // view, 0 routes to the error view, and any other value changes no
                                // view, so the loading view stays up.
                                int errorCode = result.getMsg();
                                if (errorCode == 1) {//无可用数据
                                    NewsVideoFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNetworkVideos();
                                        }
                                    });
                                } else if (errorCode == 0) {
                                    // Calls this observer's own onError directly, so protocol
                                    // failures and thrown errors end in the same network-error
                                    // view.
                                    onError(new Exception("HttpException"));
                                }
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NewsVideoFragment.this.showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNetworkVideos();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadNetworkVideos() {
        this.showLoading(true, "正在努力加载中...");
        // Request type 0 always sends page 0 to the server, whatever page holds, so the first load
        // never consumes the page counter.
        requestVideoList(0, 0)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Subscription>> apiResult) {
                        handleResult(apiResult);
                    }

                    private void handleResult(ApiResult<List<Subscription>> result) {
                        if (result != null) {
                            if (result.getState() == 1) {
                                List<Subscription> shortVideoList = result.getData();
                                if (shortVideoList != null && shortVideoList.size() > 0) {
                                    // setData replaces any items already shown, unlike refresh,
                                    // which prepends, and load-more, which appends.
                                    videoAdapter.setData(result.getData());
                                    NewsVideoFragment.this.showLoading(false, "");
                                } else {
                                    NewsVideoFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNetworkVideos();
                                        }
                                    });
                                }
                            } else {
                                int errorCode = result.getMsg();
                                if (errorCode == 1) {//无可用数据
                                    NewsVideoFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNetworkVideos();
                                        }
                                    });
                                } else if (errorCode == 0) {
                                    // As in the cached path, code 0 is treated as a failure and
                                    // any unknown code leaves the loading view showing.
                                    onError(new Exception("HttpException"));
                                }
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NewsVideoFragment.this.showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNetworkVideos();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Swipe refresh. It requests with the current page and inserts results through prependData
     * instead of replacing the list. It then reports how many items arrived.
     */
    private void refreshVideos() {
        // Runs without showLoading, so the swipe spinner is the only progress shown. For example,
        // with page at 2 a refresh asks for page 2, prepends what it gets and moves page to 3, so
        // the next load-more asks for page 3.
        requestVideoList(2, page)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Subscription>> apiResult) {
                        handleResult(apiResult);
                    }

                    private void handleResult(ApiResult<List<Subscription>> result) {
                        if (result != null) {
                            if (result.getState() == 1) {
                                List<Subscription> shortVideoList = result.getData();
                                if (shortVideoList != null && shortVideoList.size() > 0) {
                                    // Items are prepended before the spinner stops, and page is
                                    // bumped only here, so an empty or failed refresh asks for the
                                    // same page next time.
                                    videoAdapter.prependData(result.getData());
                                    mSrVideoLayout.setRefreshing(false);
                                    page++;
                                    // The tip reports the size of the returned list, which is the
                                    // number of items just prepended.
                                    showRecommendCount(result.getData().size());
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
                        // A failure while online only stops the spinner, with no message, and the
                        // offline tip appears only when connectivity is lost.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            showNetworkErrorTip();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showNetworkErrorTip() {
        // The guard keeps one collapse timer at a time: a call while the tip is showing only
        // resets its text, and the bar still collapses on the first call's schedule.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            // Height is reset to 30 dp because a previous collapse left it at 0 and the view gone.
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30);
            mTvRefreshTip.setLayoutParams(layoutParams);
            mTvRefreshTip.setText(String.format("网络不给力"));
            // The tip stays fully open for 1500 ms, then shrinks to zero height over 500 ms.
            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time the delay ends, the fragment may be detached or its views
                    // unbound, which sets mTvRefreshTip to null.
                    if (mContext != null && mTvRefreshTip != null) {
                        int dp30 = DisplayUtils.dp2px(mContext.getApplicationContext(), 30);
                        ValueAnimator animator = ValueAnimator.ofInt(dp30, 0);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Unbind can also come while the 500 ms collapse runs.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
                                layoutParams.height = (Integer) animation.getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(layoutParams);
                                // The fraction reaches 1 only on the final frame, where the height
                                // is 0, and the view is then hidden, so the visibility check above
                                // passes on the next call.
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
            mTvRefreshTip.setText(String.format("网络不给力"));
        }
    }

    private void loadMoreVideos() {
        // Uses the same counter as refresh: after the first network load, page 2 is requested, and
        // each non-empty page moves page one step ahead.
        requestVideoList(2, page)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Subscription>> apiResult) {
                        handleResult(apiResult);
                    }

                    private void handleResult(ApiResult<List<Subscription>> result) {
                        if (result != null) {
                            if (result.getState() == 1) {
                                List<Subscription> shortVideoList = result.getData();
                                if (shortVideoList != null && shortVideoList.size() > 0) {
                                    videoAdapter.appendData(result.getData());
                                    page++;
                                    // loadMoreComplete ends the list's loading footer; it is
                                    // called on every outcome except code 1, so another load-more
                                    // can start.
                                    mRvVideoList.loadMoreComplete();
                                } else {
                                    mRvVideoList.loadMoreComplete();
                                }
                            } else {
                                if (result.getMsg() == 1) {
                                    // A non-success result with code 1 marks the list as having no
                                    // more pages instead of only ending the footer.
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
                    public void onError(Throwable e) {
                        // Errors end the footer silently, and page is not advanced, so the next
                        // scroll to the end retries the same page.
                        mRvVideoList.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Type 0 always sends 0; types 1 and 2 pass page through. The Predicate always returns true.
     * It logs each response and stores every non-null raw string under the key that
     * requestCachedVideos reads. The Function then parses it with BannerListParser.
     */
    private Observable<ApiResult<List<Subscription>>> requestVideoList(final int requestType, final int page) {
        // Types 1 and 2 build the same request; only the page argument differs from type 0.
        Observable<String> request = null;
        if (requestType == 0) {
            request = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), 0);
        } else if (requestType == 1 || requestType == 2) {
            request = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), page);
        }

        return request
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        LogUtil.log(TAG, s);
                        if (s != null) {
                            // The cache name and key here must match requestCachedVideos, or the
                            // offline path will read nothing written by this one.
                            CacheStore cacheStore = new CacheStore(SyezonNewsApp.getInstance(), "video_list_cache");
                            cacheStore.put("https://www.ttdailynews.com/doc/video.htm", s);
                        }
                        return true;
                    }
                })
                .map(new Function<String, ApiResult<List<Subscription>>>() {
                    @Override
                    public ApiResult<List<Subscription>> apply(String s) throws Exception {
                        // The parse runs after the filter, so a response that fails to parse has
                        // already replaced the cached copy.
                        BannerListParser newsListParser = new BannerListParser();
                        ApiResult<List<Subscription>> apiResult = newsListParser.parse(s);
                        return apiResult;
                    }
                });
    }

    /**
     * The cache is read under one fixed key. A result with data is marked status 1 and errorCode
     * -1 so the shared success branch accepts it. With null data, the result goes out as parsed
     * (state 0, msg 0) and the error view shows. An exception from the parser reaches onError and shows the
     * network-error view.
     */
    private Observable<ApiResult<List<Subscription>>> requestCachedVideos(int requestType, int page) {
        // The cache read and parse run when subscribed, on the scheduler chosen by the caller,
        // which is io in loadCachedVideos.
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Subscription>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Subscription>>> emitter) throws Exception {
                CacheStore cacheStore = new CacheStore(SyezonNewsApp.getInstance(), "video_list_cache");
                String s = cacheStore.get("https://www.ttdailynews.com/doc/video.htm");
                BannerListParser newsListParser = new BannerListParser();
                ApiResult<List<Subscription>> apiResult = newsListParser.parse(s);
                // Marking is based only on data not being null; an empty list is still marked
                // successful, and the caller then shows the empty view.
                if (apiResult.getData() != null) {
                    apiResult.setFromCache(1);
                    apiResult.setState(1);
                    apiResult.setMsg(-1);
                }
                // Emits exactly one result and completes, so onNext runs once per cached load.
                emitter.onNext(apiResult);
                emitter.onComplete();
            }
        });
    }


    private void showRecommendCount(int count) {
        // Shares the collapse logic of showNetworkErrorTip; with count 10 the text carries 10, and
        // while the tip is showing only the text changes.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30);
            mTvRefreshTip.setLayoutParams(layoutParams);
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", count));
            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && mTvRefreshTip != null) {
                        int dp30 = DisplayUtils.dp2px(mContext.getApplicationContext(), 30);
                        ValueAnimator animator = ValueAnimator.ofInt(dp30, 0);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Unbind can also come while the 500 ms collapse runs.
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
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", count));
        }
    }

    @Override
    public void onRefresh() {
        refreshVideos();
    }

    @Override
    public void onLoadMore() {
        loadMoreVideos();

    }

    @Override
    public void onDone() {
        // Scrolling to the top first puts the prepended items in view when they arrive.
        mRvVideoList.scrollToPosition(0);
        // Setting refreshing from code shows the spinner without firing the listener, so onRefresh
        // is called directly on the next line.
        mSrVideoLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void releaseResources() {
        // Clears Glide's memory cache and releases every video player held by VideoPlayerManager.
        Glide.get(mContext).clearMemory();
        VideoPlayerManager.releaseAll();
    }
}
