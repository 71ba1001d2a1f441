/*
 * Shows a list of jokes, fills it from the network when a connection is available and otherwise
 * from a locally cached response, and lets the user pull to refresh or scroll to load more. Every
 * network response body is written to the cache under one fixed key before it is parsed, so the
 * cache path always replays the most recent response body that was not null. Initial loads replace
 * the adapter's data, while refresh and load-more both read and advance the shared pageIndex. All
 * requests run on the io scheduler, deliver on the main thread and are tied to the DESTROY
 * lifecycle event. A tip bar above the list expands to report new items or a lost connection, then
 * collapses itself after a delay.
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
import com.belrerel.news.parser.SubjectListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.home.adapter.JokeListAdapter;
import com.belrerel.news.bussiness.model.Link;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.common.log.LogUtil;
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
 * 类说明：段子列表
 */
public class JokeListFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, MainActivity.Callback, XRecyclerView.LoadingListener {

    /**
     * Assigned by JokeListFragment_ViewBinding and set back to null on unbind, which is why the
     * delayed tip callbacks check mTvRefreshTip for null.
     */
    @BindView(R.id.tv_refresh_tip)
    TextView mTvRefreshTip;
    @BindView(R.id.sr_joke_layout)
    SwipeRefreshLayout mSrJokeLayout;
    @BindView(R.id.rv_joke_list)
    XRecyclerView mRvJokeList;
    /**
     * Created in initViews(); every result handler writes into it, so views must be initialised
     * before any load delivers.
     */
    private JokeListAdapter adapter;
    /**
     * Starts at 2 because the first load always requests page 1. Refresh and load-more share this
     * counter and raise it only after a non-empty page: the first refresh asks for page 2, and
     * after it succeeds the next refresh or load-more asks for page 3.
     */
    private int pageIndex = 2;//下一页数据的索引

    /**
     * Set in onCreate() from the "news_category" argument. It stays 0 when the fragment has no arguments.
     */
    private long newsCategory = 0L;    //文章分类

    public JokeListFragment() {
        // Required empty public constructor
    }

    /**
     * 使用工厂方法创建JokeListFragment实例
     *
     * @param param1 文章分类
     * @param param2 Parameter 2.
     * @return A new instance of fragment JokeListFragment.
     */
    public static JokeListFragment newInstance(long param1, String param2) {
        JokeListFragment fragment = new JokeListFragment();
        Bundle args = new Bundle();
        args.putLong("news_category", param1);
        args.putString("param2", param2);
        // Only "news_category" is read back, in onCreate(); "param2" is stored but never read here.
        fragment.setArguments(args);
        return fragment;
    }

    //读取缓存的段子数据
    private void loadCachedJokes() {
        Observable<ApiResult<List<Link>>> readCacheObservable = readCache(0, 0);
        if (readCacheObservable != null) {
            // The loading view stays up until onResult or onError swaps it for the list, the empty
            // view or the error view.
            showLoading(true, "正在努力加载中...");

            // subscribeOn(io) keeps the cache read and JSON parsing off the main thread, and
            // observeOn(mainThread) is needed because every callback touches views.
            readCacheObservable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // The Observer is raw, so onNext receives Object and must cast back to
                            // the parsed result type.
                            onResult((ApiResult<List<Link>>) o);
                        }

                        // Outcomes: state 1 with a non-empty list shows the list; state 1 with a
                        // null or empty list, or another state with msg 1, shows the empty view;
                        // msg 0 or a null result shows the error view; any other msg leaves the
                        // loading view as it is.
                        public void onResult(ApiResult<List<Link>> apiResult) {
                            if (apiResult != null) {
                                if (apiResult.getState() == 1) {
                                    if (apiResult.getData() != null && apiResult.getData().size() > 0) {
                                        adapter.setData(apiResult.getData());
                                        JokeListFragment.this.showLoading(false, "");
                                    } else {
                                        // Retrying from the empty view goes to the network, not
                                        // back to the cache.
                                        JokeListFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadNetworkJokes();
                                            }
                                        });
                                    }
                                } else {
                                    int flag = apiResult.getMsg();
                                    if (flag == 1) {
                                        JokeListFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadNetworkJokes();
                                            }
                                        });
                                    } else if (flag == 0) {
                                        // onError is called directly here so that a failed result
                                        // and a thrown error produce the same error view.
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Even when the cache read fails, the retry button starts a network
                            // load.
                            JokeListFragment.this.showNetError(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadNetworkJokes();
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
                    loadNetworkJokes();
                }
            });
        }
    }

    //网络获取段子列表数据
    private void loadNetworkJokes() {
        // Type 0 makes fetchJokes ignore the page argument and request page 1.
        Observable<ApiResult<List<Link>>> jokesObservable = fetchJokes(0, 0);
        if (jokesObservable != null) {
            showLoading(true, "正在努力加载中...");

            jokesObservable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            onResult((ApiResult<List<Link>>) o);
                        }

                        // Uses the same outcome rules as the cache handler, so a retry from any of
                        // these views starts this method again.
                        public void onResult(ApiResult<List<Link>> apiResult) {
                            if (apiResult != null) {
                                if (apiResult.getState() == 1) {
                                    if (apiResult.getData() != null && apiResult.getData().size() > 0) {
                                        // setData replaces the list with page 1.
                                        adapter.setData(apiResult.getData());
                                        JokeListFragment.this.showLoading(false, "");
                                    } else {
                                        JokeListFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadNetworkJokes();
                                            }
                                        });
                                    }
                                } else {
                                    int flag = apiResult.getMsg();
                                    if (flag == 1) {
                                        JokeListFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadNetworkJokes();
                                            }
                                        });
                                    } else if (flag == 0) {
                                        onError(new Exception("HttpException"));
                                    }
                                }
                            } else {
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            JokeListFragment.this.showNetError(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadNetworkJokes();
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
                    loadNetworkJokes();
                }
            });
        }
    }

    //下拉刷新获取段子列表数据
    private void requestNewJokes() {
        // A pull-to-refresh asks for the page at pageIndex and treats it as new content. It does
        // not show the loading view, because the SwipeRefreshLayout spinner is already running.
        fetchJokes(2, pageIndex).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((ApiResult<List<Link>>) o);
                    }

                    public void onResult(ApiResult<List<Link>> apiResult) {
                        if (apiResult != null) {
                            if (apiResult.getState() == 1) {
                                if (apiResult.getData() != null && apiResult.getData().size() > 0) {
                                    // addNewData is used here, while load-more uses addMoreData
                                    // with the same page sequence.
                                    adapter.addNewData(apiResult.getData());
                                    mSrJokeLayout.setRefreshing(false);

                                    // The counter only advances on a non-empty page, so an empty
                                    // or failed refresh retries the same page next time.
                                    pageIndex++;
                                    //显示推荐更新条目数据信息
                                    showRecommendTip(apiResult.getData().size());
                                } else {
                                    // Every outcome has to stop the spinner, or it would keep
                                    // turning.
                                    mSrJokeLayout.setRefreshing(false);
                                }
                            } else {
                                mSrJokeLayout.setRefreshing(false);
                            }
                        } else {
                            mSrJokeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mSrJokeLayout.setRefreshing(false);

                        // The tip appears only when the device is offline; other failures just
                        // stop the spinner.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            showNetworkErrorTip();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Expands the tip to 30dp with the text, and after 1500ms animates its height from 30dp down
     * to 0 over 500ms, then hides it.
     */
    private void showNetworkErrorTip() {
        // If the tip is already showing, only its text is replaced. The collapse that is already
        // scheduled still hides it, and no second one is queued.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);

            mTvRefreshTip.setText(String.format("网络不给力"));

            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延迟执行时Fragment可能已脱离界面，需先判空
                    if (mContext == null || mTvRefreshTip == null) {
                        return;
                    }

                    // ofInt yields pixel heights, so each frame sets layoutParams.height to a
                    // pixel value between the 30dp size and 0.
                    ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F), 0);
                    animator.setDuration(500L);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Views unbound while the collapse runs: nothing left to shrink.
                            if (mTvRefreshTip == null) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
                            // The cast assumes getAnimatedValue() yields an Integer, matching the int values
                            // passed to ValueAnimator.ofInt.
                            layoutParams.height = (Integer) animation.getAnimatedValue();
                            mTvRefreshTip.setLayoutParams(layoutParams);

                            // Setting GONE on the last frame lets the visibility check at the top
                            // expand the tip again next time.
                            if (animation.getAnimatedFraction() >= 1.0f) {
                                mTvRefreshTip.setVisibility(View.GONE);
                            }
                        }
                    });

                    animator.start();
                }
            }, 1500L);

        } else {
            mTvRefreshTip.setText(String.format("网络不给力"));
        }
    }

    //加载更多段子数据
    private void loadMoreJokes() {
        // Load-more requests the page at pageIndex and appends it to the list; the XRecyclerView
        // footer must be released through loadMoreComplete or setNoMore on every path.
        fetchJokes(2, pageIndex).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((ApiResult<List<Link>>) o);
                    }

                    public void onResult(ApiResult<List<Link>> apiResult) {
                        if (apiResult != null) {
                            if (apiResult.getState() == 1) {
                                if (apiResult.getData() != null && apiResult.getData().size() > 0) {
                                    adapter.addMoreData(apiResult.getData());

                                    // Advancing before loadMoreComplete means a further load-more
                                    // started from the footer already asks for the next page.
                                    pageIndex++;
                                    mRvJokeList.loadMoreComplete();
                                } else {
                                    mRvJokeList.loadMoreComplete();
                                }
                            } else {
                                // When state is not 1, msg 1 means the server has no more pages.
                                // setNoMore stops further load-more calls, while any other msg
                                // only releases the footer so the user can try again.
                                if (apiResult.getMsg() == 1) {  //没有更多数据!
                                    mRvJokeList.setNoMore(true);
                                } else {
                                    mRvJokeList.loadMoreComplete();
                                }
                            }
                        } else {
                            mRvJokeList.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mRvJokeList.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //从缓存中读取段子数据列表
    private Observable<ApiResult<List<Link>>> readCache(final int type, final int page) {
        // Observable.create runs this body on each subscription, which is on the io thread here.
        // It parses the cached string with the same parser that handles network responses.
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Link>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Link>>> e) throws Exception {
                // Reads the entry that fetchJokes writes, using the same store name and key.
                String cacheJokeJson = new CacheStore(SyezonNewsApp.getInstance(), "joke_list_cache")
                        .get("https://www.app-host.example/doc/joke.htm");

                //解析段子列表数据
                SubjectListParser parser = new SubjectListParser();
                ApiResult<List<Link>> apiResult = parser.parse(cacheJokeJson);
                // Only a result with a data list is marked as coming from the cache and forced to
                // state 1 and msg -1, so the handler shows it as a success; a result without data
                // keeps whatever state and msg the parser produced.
                if (apiResult.getData() != null) {
                    apiResult.setFromCache(1);
                    apiResult.setState(1);
                    apiResult.setMsg(-1);
                }

                // Emitted either way: an empty cache parses to state 0 and msg 0, which the
                // handler shows as the error view instead of leaving the loading view up.
                e.onNext(apiResult);
                // Completes after a single item, so each subscription delivers exactly one result.
                e.onComplete();
            }
        });
    }

    //请求段子列表数据
    private Observable<ApiResult<List<Link>>> fetchJokes(int type, int page) {
        Observable<String> apiAction = null;

        // Type 0 always asks for page 1, while types 1 and 2 pass page through. For example,
        // refresh with pageIndex 3 calls getJokeList(deviceId, 3).
        if (type == 0) {   //初次获取段子列表数据
            apiAction = ApiClient.getInstance().getJokeList(
                    DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), 1);  //默认从第一页拉取段子列表数据
        } else if (type == 1 || type == 2) {
            apiAction = ApiClient.getInstance().getJokeList(
                    DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), page);
        }

        // The filter is used only for its side effects: it logs and caches the raw body, and it
        // always returns true, so no item is dropped.
        return apiAction
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        LogUtil.log(TAG, s);

                        //更新缓存数据……
                        if (s != null) {
                            // The raw body is stored before parsing, so the cache keeps the latest
                            // non-null response whether or not it parses and whichever page it
                            // was.
                            new CacheStore(SyezonNewsApp.getInstance(), "joke_list_cache")
                                    .put("https://www.app-host.example/doc/joke.htm", s);
                        }

                        return true;
                    }
                })
                .map(new Function<String, ApiResult<List<Link>>>() {
                    @Override
                    public ApiResult<List<Link>> apply(String s) throws Exception {
                        SubjectListParser parser = new SubjectListParser();
                        // Parsing runs inside map on the io thread, so the main thread only ever
                        // receives parsed results.
                        ApiResult<List<Link>> apiResult = parser.parse(s);

                        return apiResult;
                    }
                });
    }

    //显示推荐更新条目数据信息
    private void showRecommendTip(final int recommendCount) {
        // Follows the same expand, wait 1500ms and collapse sequence as showNetworkErrorTip, but
        // shows a count. For example, 10 new items give the text "成功为您推荐10条新内容".
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);

            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", recommendCount));

            mTvRefreshTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延迟执行时Fragment可能已脱离界面，需先判空
                    if (mContext == null || mTvRefreshTip == null) {
                        return;
                    }

                    ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F), 0);
                    animator.setDuration(500L);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Views unbound while the collapse runs: nothing left to shrink.
                            if (mTvRefreshTip == null) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
                            layoutParams.height = (Integer) animation.getAnimatedValue();
                            mTvRefreshTip.setLayoutParams(layoutParams);

                            if (animation.getAnimatedFraction() >= 1.0f) {
                                mTvRefreshTip.setVisibility(View.GONE);
                            }
                        }
                    });

                    animator.start();
                }
            }, 1500L);

        } else {
            // The tip is already visible, so only the count changes; the collapse scheduled
            // earlier still hides it.
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", recommendCount));
        }
    }

    @Override
    protected void loadData() {
        // The choice is made once per load: with a connection the cache is never read here, and
        // without one the network is not tried until the user taps retry.
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            loadNetworkJokes();
        } else {
            loadCachedJokes();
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
        return mRvJokeList;
    }

    @Override
    protected void initViews() {
        // The spinner colour comes from a colour resource, and this listener routes the pull
        // gesture to onRefresh.
        mSrJokeLayout.setColorSchemeColors(getResources().getColor(R.color.color_common_refresh_float));
        mSrJokeLayout.setOnRefreshListener(this);

        mRvJokeList.setLoadingListener(this);
        // XRecyclerView's own pull-to-refresh is turned off because refresh comes from the
        // surrounding SwipeRefreshLayout. The list still reports load-more through the
        // LoadingListener set above.
        mRvJokeList.setPullRefreshEnabled(false);
        //设置文章列表项
        adapter = new JokeListAdapter(mContext);
        mRvJokeList.setLayoutManager(new LinearLayoutManager(mContext));
        // A vertical LinearLayoutManager shows the jokes as a single-column scrolling list.
        mRvJokeList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_joke_list;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onLoadMore() {
        loadMoreJokes();
    }

    @Override
    public void onRefresh() {
        requestNewJokes();
    }

    /**
     * MainActivity's callback jumps to the top and starts a refresh, so the new items added by
     * addNewData are in view.
     */
    @Override
    public void onDone() {
        //滚动到列表顶部，显示最新的段子条目
        mRvJokeList.scrollToPosition(0);

        // setRefreshing(true) only shows the spinner and does not notify the listener, so
        // onRefresh has to be called explicitly afterwards.
        mSrJokeLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // When the key is missing, this falls back to 0, the same as the field's starting
            // value.
            newsCategory = getArguments().getLong("news_category", 0L);
        }
    }
}
