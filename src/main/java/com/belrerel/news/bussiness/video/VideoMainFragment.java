/*
 * Shows a two-column staggered grid of video items, with swipe-to-refresh at the top and load-more
 * at the bottom. On setup it loads the first page from the network when a connection is available,
 * and otherwise from a locally cached response. Every network response is logged and written to
 * that cache before it is parsed into an ApiResult. Refresh and load-more both request the page
 * held in the shared page counter, and each successful non-empty response advances it; refresh
 * prepends items and shows a count tip, while load-more appends them. All subscriptions are bound
 * to the DESTROY lifecycle event and deliver their results on the main thread.
 */
package com.belrerel.news.bussiness.video;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.ValueAnimator;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.BannerListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.ui.fragment.BaseFragment;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.search.SearchActivity;
import com.belrerel.news.bussiness.setting.PersonSettingActivity;
import com.belrerel.news.bussiness.video.adapter.VideoMainAdapter;
import com.belrerel.news.bussiness.video.decoration.GridSpacingItemDecoration;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Serves three callbacks: SwipeRefreshLayout's onRefresh, MainActivity.Callback's onDone and
 * XRecyclerView's onLoadMore. The bound view fields are filled by VideoMainFragment_ViewBinding
 * and set back to null when it unbinds, which is why the delayed tip code checks mTvRefreshTip for
 * null.
 */
public class VideoMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MainActivity.Callback,XRecyclerView.LoadingListener {

    /**
     * Banner above the list, shared by showNetworkErrorTip and showRecommendTip. Each one expands
     * it to 30 dp and later collapses it to GONE.
     */
    @BindView(R.id.tv_refresh_tip)
    TextView mTvRefreshTip;
    /**
     * Drives the pull-down spinner for refreshList and is also what getContentView returns.
     */
    @BindView(R.id.sr_video_layout)
    SwipeRefreshLayout mSrVideoLayout;
    /**
     * Used only for load-more, since its own pull-to-refresh is turned off in initViews.
     */
    @BindView(R.id.rv_video_list)
    XRecyclerView mRvVideoList;

    /**
     * Created in initViews before the first load starts, because every load callback writes into
     * it.
     */
    private VideoMainAdapter adapter;
    /**
     * Next page number sent by both refreshList and loadMore; the first load always asks for page
     * 0 instead. Example: it starts at 2, a refresh that returns items requests 2 and moves it to
     * 3, and a later load-more then requests 3.
     */
    private int page=2;
    /**
     * Set from the "arg_category" argument in onCreate; it stays 0 when there are no arguments or
     * the key is absent.
     */
    private long category = 0;

    /**
     * Only the category is stored, under "arg_category". That key must match the one read back in
     * onCreate(Bundle).
     */
    public static VideoMainFragment newInstance(long category, String categoryName) {
        VideoMainFragment videoMainFragment = new VideoMainFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("arg_category", category);
        videoMainFragment.setArguments(bundle);
        return videoMainFragment;
    }

    @Override
    protected View getContentView() {
        return mSrVideoLayout;
    }

    @Override
    protected void initViews() {
        mSrVideoLayout.setColorSchemeColors(getResources().getColor(R.color.color_common_refresh_float));
        mSrVideoLayout.setOnRefreshListener(this);
        mRvVideoList.setLoadingListener(this);
        // The pull-down gesture belongs to the surrounding SwipeRefreshLayout, so the list's own
        // pull-to-refresh is disabled to keep the two from competing.
        mRvVideoList.setPullRefreshEnabled(false);
        adapter = new VideoMainAdapter(mContext);

        // 使用StaggeredGridLayoutManager
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between the two columns to
        // close gaps left by items of different heights.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvVideoList.setLayoutManager(manager);
        // 设置Item间隔样式
        mRvVideoList.addItemDecoration(new GridSpacingItemDecoration(getContext(), 2));
        mRvVideoList.setAdapter(adapter);

        mRvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
        // The connectivity check runs only once, at setup. Offline, the cache is shown, and its
        // retry buttons switch over to the network.
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            loadFromNetwork();
        } else {
            loadCache();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_video;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    /**
     * Routes through onDone so the spinner is shown before the refresh request starts.
     */
    public void reload() {
        onDone();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新回调
        refreshList();
    }

    @Override
    public void onDone() {
        // Calling onRefresh directly does not show the SwipeRefreshLayout indicator, so it is
        // switched on here first. refreshList switches it off again on every outcome.
        mSrVideoLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getLong returns the default 0 when the key is missing.
            category = getArguments().getLong("arg_category", 0);
        }
    }

    /**
     * 加载缓存
     */
    private void loadCache() {
        // The loading view stays up until a callback replaces it with the list, the empty view or
        // the error view. Each retry button those views carry goes to loadFromNetwork, not back to
        // the cache.
        showLoading(true, "正在努力加载中...");
        Observable<ApiResult<List<Subscription>>> observable = readCache(0, 0);
        if (null != observable) {
            // subscribeOn(io) moves the cache read and parse off the main thread.
            // observeOn(mainThread) brings the result back before any view is touched.
            // bindUntilEvent(DESTROY) ends delivery once the fragment is destroyed.
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (null != result) {

                                // readCache forces state 1 on anything it emits, so cached data
                                // always lands in this branch.
                                if (result.getState() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        // setData replaces the whole list, unlike prependData and
                                        // appendData in the refresh and load-more paths.
                                        adapter.setData(result.getData());
                                        showLoading(false, "");
                                    } else {
                                        showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    }
                                } else {
                                    // Code 1 shows the empty view. Code 0 is passed to this
                                    // observer's own error handler below, which shows the error
                                    // view. Any other code changes nothing.
                                    int code = result.getMsg();
                                    if (code == 1) {
                                        showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    } else if (code == 0) {
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                // A null result is handled like a failed request: the error view
                                // is shown through this observer's own onError.
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
        } else {
            showNetError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFromNetwork();
                }
            });
        }
    }

    /**
     * 从网络加载
     */
    private void loadFromNetwork() {
        // Flag 0 always asks for page 0 and leaves the page counter alone. Only flags 0, 1 and 2
        // produce an observable, so this path always has one to subscribe to.
        Observable<ApiResult<List<Subscription>>> observable = requestVideos(0, 0);
        if (null != observable) {
            // The loading view goes up only once a request exists, so the null branch below shows
            // the error view directly.
            showLoading(true, "正在努力加载中...");
            observable
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (null != result) {

                                // This mapping matches the cached path: state 1 with items
                                // replaces the list, state 1 with no items shows the empty view,
                                // and otherwise the msg code decides between the empty view and
                                // the error view.
                                if (result.getState() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        adapter.setData(result.getData());
                                        showLoading(false, "");
                                    } else {
                                        showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    }
                                } else {
                                    int code = result.getMsg();
                                    if (code == 1) {
                                        showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFromNetwork();
                                            }
                                        });
                                    } else if (code == 0) {
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                // A null parsed result ends in the error view with a retry button.
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
        } else {
            showNetError(true, new View.OnClickListener() {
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
        // Uses the same request as loadMore, so a refresh moves forward through pages rather than
        // reloading the first one. New items go to the top of the list.
        Observable<ApiResult<List<Subscription>>> observable = requestVideos(2, page);
        if (null != observable) {
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (null != result) {
                                if (result.getState() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        // Items are put in front of those already shown, and the
                                        // count tip then reports how many arrived. Example: a page
                                        // of 6 items prepends 6 and shows a tip with the number 6.
                                        adapter.prependData(result.getData());
                                        mSrVideoLayout.setRefreshing(false);
                                        // Moves forward only when items arrived. An empty or
                                        // failed refresh asks for the same page again next time.
                                        page++;
                                        showRecommendTip(result.getData().size());
                                    } else {
                                        // Every outcome other than a non-empty success only stops
                                        // the spinner and leaves the list and page counter
                                        // unchanged.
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
                            // The network tip appears only when the device is offline; other
                            // request errors end silently apart from the spinner stopping.
                            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                showNetworkErrorTip();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Without a request the spinner would keep spinning, so it is stopped here as well.
            mSrVideoLayout.setRefreshing(false);
        }
    }

    /**
     * 显示网络错误
     */
    private void showNetworkErrorTip() {
        // When the tip is already showing, only its text changes and no second collapse is
        // scheduled; the collapse already pending hides it. Timeline: it opens at 30 dp, after
        // 1500 ms it shrinks to 0 over 500 ms, and it then turns GONE, about 2 seconds in all.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp =  mTvRefreshTip.getLayoutParams();
            // The height is converted from 30 dp to pixels for the current display, and the
            // collapse animation starts from this same value.
            lp.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30);
            mTvRefreshTip.setLayoutParams(lp);
            mTvRefreshTip.setText(String.format("网络不给力"));
            mTvRefreshTip.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    // This runs 1500 ms later, by which time the context may be gone or the views
                    // unbound, so both are checked before the animator is built.
                    if (mContext != null && mTvRefreshTip != null) {
                        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30), 0);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                        {
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // The views may be unbound while the collapse runs; the
                                // frames left then do nothing.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams lp =  mTvRefreshTip.getLayoutParams();
                                // ValueAnimator.ofInt produces boxed Integer values, so the cast
                                // unboxes the current height in pixels.
                                lp.height = (int) animation.getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(lp);
                                // The height follows each update value. Once getAnimatedFraction() reaches 1.0 the
                                // tip is set GONE so it no longer takes space in the layout.
                                if (animation.getAnimatedFraction() >= 1.0) {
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

    /**
     * 加载更多
     */
    private void loadMore() {
        // Uses the same request as refreshList and shares the same page counter; results are added
        // to the end of the list.
        Observable<ApiResult<List<Subscription>>> observable = requestVideos(2, page);
        if (null != observable) {
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<List<Subscription>>>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ApiResult<List<Subscription>> result) {
                            if (null != result) {
                                if (result.getState() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        // Only a non-empty success appends and moves the page
                                        // forward; an empty success just ends the loading state.
                                        adapter.appendData(result.getData());
                                        page++;
                                        // loadMoreComplete ends the footer's loading state so the
                                        // list can trigger the next load-more.
                                        mRvVideoList.loadMoreComplete();
                                    } else {
                                        mRvVideoList.loadMoreComplete();
                                    }
                                } else {
                                    int code = result.getMsg();
                                    // Code 1 marks the end of the list and stops further
                                    // load-more calls. Any other failure just ends this attempt,
                                    // so scrolling can try again.
                                    if (code == 1) {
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
                            // Errors only end the loading state, so the next scroll to the bottom
                            // tries the same page again.
                            mRvVideoList.loadMoreComplete();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Without a request the footer would stay in its loading state, so it is ended here.
            mRvVideoList.loadMoreComplete();
        }
    }

    /**
     * 获取视频列表。
     */
    private Observable<ApiResult<List<Subscription>>> requestVideos(int flag, int page) {
        // Maps the flag to a request: 0 asks for page 0, 1 and 2 ask for the given page, and any
        // other flag leaves the observable null, so the method returns null. The device id from
        // DeviceUtils is sent with each request.
        Observable<String> observable = null;
        Observable<ApiResult<List<Subscription>>> parseObservable = null;

        switch (flag) {
            case 0:
                observable = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), 0);
                break;
            case 1:
            case 2:
                observable = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()),page);
                break;
            default:
                break;
        }
        if (null != observable) {
            // The filter is used for its side effect and always returns true, so no response is
            // dropped. It runs before the parse, so even a response that fails to parse replaces
            // the cache.
            parseObservable = observable.filter(new Predicate<String>() {
                @Override
                public boolean test(String responseStr) throws Exception {
                    LogUtil.log(TAG, responseStr);
                    if (null != responseStr) {
                        // Every response is stored under one fixed key in the "video_list_cache"
                        // store, so the cache holds only the latest page. readCache reads from
                        // that same store and key.
                        new CacheStore(SyezonNewsApp.getInstance(), "video_list_cache").put("https://www.videofeed.example/doc/video.htm", responseStr);
                    }
                    return true;
                }
            }).map(new Function<String, ApiResult<List<Subscription>>>() {
                @Override
                public ApiResult<List<Subscription>> apply(String jsonStr) throws Exception {
                    // A parser exception inside map reaches the observer's onError, which in
                    // loadFromNetwork shows the error view.
                    return new BannerListParser().parse(jsonStr);
                }
            });
        }
        return parseObservable;
    }

    /**
     * 读取缓存
     */
    private Observable<ApiResult<List<Subscription>>> readCache(final int flag, final int offset) {
        // Observable.create runs the read only on subscription, so the cache access happens on the
        // io scheduler chosen by loadCache. Any exception thrown while reading or parsing is sent
        // to the observer's onError instead of being thrown to the caller.
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Subscription>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Subscription>>> e) throws Exception {
                // The store name and key must match the ones written in requestVideos, or the
                // cache never finds anything.
                String cache = new CacheStore(SyezonNewsApp.getInstance(), "video_list_cache").get("https://www.videofeed.example/doc/video.htm");
                ApiResult<List<Subscription>> result = new BannerListParser().parse(cache);
                // Cached results are marked as successful (state 1, msg -1, fromCache 1) so callers
                // treat them like a fresh network page. With no data, the result goes out as parsed
                // (state 0, msg 0) and the handler shows the error view.
                // A cached success with an empty list keeps its state 1 and shows the empty view.
                if (result.getData() != null) {
                    result.setFromCache(1);
                    result.setState(1);
                    result.setMsg(-1);
                }
                // Exactly one result is emitted, followed by completion.
                e.onNext(result);
                e.onComplete();
            }
        });
    }

    /**
     * 显示为您推荐n条消息
     */
    private void showRecommendTip(int count) {
        // Uses the same expand, wait and collapse sequence as showNetworkErrorTip, with the number
        // of new items in the text. A second call while the tip is visible only updates that
        // number.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp =  mTvRefreshTip.getLayoutParams();
            lp.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30);
            mTvRefreshTip.setLayoutParams(lp);
            // The count replaces %d. For example, 8 prepended items produce the text with 8 in it.
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", count));
            mTvRefreshTip.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    // The runnable fires 1500 ms after posting, possibly after the views were
                    // unbound or the context was dropped.
                    if (mContext != null && mTvRefreshTip != null) {
                        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30), 0);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                        {
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // The views may be unbound while the collapse runs; the
                                // frames left then do nothing.
                                if (mTvRefreshTip == null) {
                                    return;
                                }
                                ViewGroup.LayoutParams lp =  mTvRefreshTip.getLayoutParams();
                                lp.height = (int) animation.getAnimatedValue();
                                mTvRefreshTip.setLayoutParams(lp);
                                // At fraction 1.0 the height has reached 0, and GONE then removes
                                // the tip from the layout.
                                if (animation.getAnimatedFraction() >= 1.0) {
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

    /**
     * Bound to the three header images by VideoMainFragment_ViewBinding; each call arrives with
     * the clicked view, and its id picks the action.
     */
    @OnClick({R.id.img_me, R.id.img_logo, R.id.img_search})
    public void imgTopClick(View v) {
        switch (v.getId()) {
            case R.id.img_me:
                openActivity(PersonSettingActivity.class);
                break;
            case R.id.img_logo:
                break;
            case R.id.img_search:
                openActivity(SearchActivity.class);
                break;
            default:
                break;
        }
    }
}
