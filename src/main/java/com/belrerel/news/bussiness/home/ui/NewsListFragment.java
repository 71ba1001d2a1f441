/*
 * Shows one category's news list in a swipe-refresh layout holding a paging recycler view.
 * loadData picks a network load or, when offline, a cached one; both parse a raw response with
 * NewsListParser and then fill the adapter or switch to an empty or network-error view.
 * Pull-to-refresh and the adapter's refresh callback prepend a page and show a shrinking count
 * tip, and scrolling to the end appends a page; both read and advance the shared mPage counter.
 * Each stream runs on the io scheduler, delivers on the main thread and stops at the DESTROY
 * lifecycle event.
 */
package com.belrerel.news.bussiness.home.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.home.adapter.NewsListAdapter;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

/**
 * Its refresh-listener roles all lead to refreshNews, directly or through onRefresh, and the
 * load-more listener leads to loadMoreNews.
 */
public class NewsListFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, MainActivity.Callback, NewsListAdapter.OnRefreshListener, XRecyclerView.LoadingListener {

    /**
     * The three bound views are set by NewsListFragment_ViewBinding and set back to null on
     * unbind, which is why the delayed tip callbacks check mTvRefreshTip for null.
     */
    @BindView(R.id.tv_refresh_tip)
    TextView mTvRefreshTip;
    @BindView(R.id.sr_hot_news_layout)
    SwipeRefreshLayout mSrLayout;
    @BindView(R.id.rv_news_list)
    XRecyclerView mRvNewsList;

    /**
     * Read from the arguments in onCreate and stays 0 when there are none; used both as the API
     * category and as the suffix of the cache key.
     */
    private long newsCategory;

    private String mParam2;

    /**
     * Shared by refreshNews and loadMoreNews, which both request this page and increment it only
     * after a non-empty page; e.g. a refresh that gets items at page 2 leaves 3, so the next
     * load-more asks for page 3.
     */
    private int mPage=2;

    /**
     * Created in initViews; the result handlers call it, so initViews must run before any load
     * delivers.
     */
    private NewsListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected View getContentView() {
        return mSrLayout;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    // Requests a page of news; every raw response is cached under the category before parsing.
    private Observable<ApiResult<List<Article>>> requestNewsList(final long categoryId, int pullDirection, int page) {
        // Direction 0 always asks for page 0 whatever page is passed; 1 and 2 pass page through.
        // Any other direction leaves this null and the method returns null, which callers treat as
        // a failed load.
        Observable<String> apiRequest = null;
        if (pullDirection == 0){
            apiRequest = ApiClient.getInstance().getNewsList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()),
                    0, categoryId);
        } else if (pullDirection == 1 || pullDirection == 2){
            apiRequest = ApiClient.getInstance().getNewsList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()),
                    page, categoryId);
        }
        if (apiRequest != null) {
            return apiRequest
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(String string) throws Exception {
                            LogUtil.log(TAG, string);
                            if (string != null) {
                                // The key is a fixed prefix plus categoryId, so each category
                                // keeps only its latest response, whichever page it was;
                                // buildCacheRequest reads the same key back.
                                new CacheStore(SyezonNewsApp.getInstance(), "news_list_cache")
                                        .put("https://www.ttdailynews.com/doc/list.htm" + categoryId, string);
                            }
                            return true;
                        }
                    })
                    .map(new Function<String, ApiResult<List<Article>>>() {
                        @Override
                        public ApiResult<List<Article>> apply(String string) throws Exception {
                            // Runs on the io thread, since every caller subscribes on
                            // Schedulers.io().
                            return new NewsListParser().parse(string);
                        }
                    });
        }
        return null;
    }

    public static NewsListFragment newInstance(long category, String param2) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate(Bundle).
        args.putLong("news_category", category);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPullRefresh() {
        refreshNews();
    }

    /**
     * Goes through onRefresh rather than refreshNews, so the list also scrolls to the top and the
     * spinner is shown.
     */
    @Override
    public void onDone() {
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, newsCategory stays 0 and mParam2 stays null.
        if (getArguments() != null) {
            newsCategory = getArguments().getLong("news_category");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onRefresh() {
        // Scrolling to the top keeps the items refreshNews prepends in view; the spinner is turned
        // on here because this path may not start from a swipe gesture, and refreshNews turns it
        // off on every outcome.
        mRvNewsList.scrollToPosition(0);
        mSrLayout.setRefreshing(true);
        refreshNews();
    }

    /**
     * Initial load of page 0 that replaces the adapter's items.
     */
    private void loadNewsList(){
        Observable<ApiResult<List<Article>>> observable = requestNewsList(newsCategory, 0, 0);
        if (observable != null){
            // The loading view is hidden only on a non-empty success; every other outcome replaces
            // it with an empty or error view whose click retries this method.
            showLoading(true, "正在努力加载中...");
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        public void handleResult(ApiResult<List<Article>> articleList) {
                            if (articleList != null) {
                                // State 0 means success; otherwise getMsg carries the error type.
                                if (articleList.getState() == 0) {
                                    if (articleList.getData() != null && articleList.getData().size() > 0) {
                                        mAdapter.setItems(articleList.getData());
                                        showLoading(false, "");
                                    } else {
                                        showEmpty(true, "无可用数据！", v -> loadNewsList());
                                    }
                                } else {
                                    int errorCode = articleList.getMsg();
                                    // Error type 1 shows the empty view with a retry. Type 0 and a
                                    // null result go to this observer's onError(Throwable), which shows
                                    // the network-error view. Other error types change nothing
                                    // here.
                                    if (errorCode == 1) {
                                        showEmpty(true, "无可用数据！", v -> loadNewsList());
                                    } else {
                                        if (errorCode == 0) {
                                            onError(new Exception("HttpException"));
                                        }
                                    }
                                }
                            } else {
                                // A null parse result is handled like a network error.
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onNext(Object listApiResult) {
                            handleResult((ApiResult<List<Article>>) listApiResult);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Reached both from the stream and from handleResult for error type 0
                            // or a null result.
                            showNetError(true, v -> loadNewsList());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            showNetError(true, v -> loadNewsList());
        }
    }

    /**
     * Same handling as loadNewsList with the cache as the source, but every retry click in the
     * empty or error views goes to the network through loadNewsList, not back to the cache.
     */
    private void loadFromCache() {
        Observable<ApiResult<List<Article>>> observable = buildCacheRequest(newsCategory, 0, 0);
        if (observable != null){
            showLoading(true, "正在努力加载中...");
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        public void handleResult(ApiResult<List<Article>> articleList) {
                            if (articleList != null) {
                                if (articleList.getState() == 0) {
                                    if (articleList.getData() != null && articleList.getData().size() > 0) {
                                        mAdapter.setItems(articleList.getData());
                                        showLoading(false, "");
                                    } else {
                                        showEmpty(true, "无可用数据！", v -> loadNewsList());
                                    }
                                } else {
                                    // A cached result with data was forced to state 0 by
                                    // buildCacheRequest, so this branch runs only when the parsed
                                    // cache had null data and kept the parser's own state and
                                    // message.
                                    int errorCode = articleList.getMsg();
                                    if (errorCode == 1) {
                                        showEmpty(true, "无可用数据！", v -> loadNewsList());
                                    } else {
                                        if (errorCode == 0) {
                                            onError(new Exception("HttpException"));
                                        }
                                    }
                                }
                            } else {
                                onError(new Exception("HttpException"));
                            }
                        }

                        @Override
                        public void onNext(Object listApiResult) {
                            handleResult((ApiResult<List<Article>>) listApiResult);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            showNetError(true, v -> loadNewsList());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }else{
            showNetError(true, v -> loadNewsList());
        }

    }

    /**
     * Uses direction 2, the same request as load-more, with the current mPage.
     */
    private void refreshNews() {

        Observable<ApiResult<List<Article>>> observable = requestNewsList(newsCategory, 2, mPage);
        if (observable != null) {
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer() {
                          @Override
                          public void onSubscribe(Disposable disposable) {

                          }

                          public void handleResult(ApiResult<List<Article>> articleList) {
                              if (articleList != null) {
                                  if (articleList.getState() == 0) {
                                      if (articleList.getData() != null && articleList.getData().size() > 0) {
                                          // The adapter's refresh item is added before the new
                                          // page is prepended.
                                          mAdapter.addRefreshItem();
                                          mAdapter.prependItems(articleList.getData());
                                          // The spinner is turned off on every path of this
                                          // handler, as well as in onError and when there is no
                                          // request.
                                          mSrLayout.setRefreshing(false);
                                          mPage++;
                                          // The tip shows the size of the page just prepended,
                                          // e.g. 10 for a 10-article page.
                                          showRecommendCount(articleList.getData().size());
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
                          public void onNext(Object listApiResult) {
                              handleResult((ApiResult<List<Article>>) listApiResult);
                          }

                          @Override
                          public void onError(Throwable throwable) {
                              mSrLayout.setRefreshing(false);
                              // The network tip appears only when the device is offline; other
                              // errors just stop the spinner.
                              if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                  showNetworkErrorTip();
                              }
                          }

                          @Override
                          public void onComplete() {

                          }
                      });
        }else{
            mSrLayout.setRefreshing(false);
        }


    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Shows the count tip at 30dp tall. After 1500 ms a value running from that height in pixels
     * down to 0 drives its height, and the tip is set GONE once getAnimatedFraction() reaches 1.0.
     */
    private void showRecommendCount(final int count) {
        // When the tip is already visible, only its text changes and no new timer starts, so the
        // pending shrink from the first call hides it; e.g. two refreshes 1 s apart show the
        // second count but hide it 0.5 s later.
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            // The height is set again because a finished shrink leaves it at 0 before the view is
            // set GONE; without this a later tip would show with no height.
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", count));
            mTvRefreshTip.postDelayed(() -> {
                // The delayed action can run after the views are unbound, when these fields are
                // null.
                if (mContext != null && mTvRefreshTip != null) {
                    ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F), 0);
                    animator.setDuration(500L);
                    animator.addUpdateListener(animation -> {
                        // Unbind can also come while the 500 ms shrink runs.
                        if (mTvRefreshTip == null) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams1 = mTvRefreshTip.getLayoutParams();
                        layoutParams1.height = (Integer) animation.getAnimatedValue();
                        mTvRefreshTip.setLayoutParams(layoutParams1);
                        if (animation.getAnimatedFraction() >= 1.0) {
                            mTvRefreshTip.setVisibility(View.GONE);
                        }
                    });
                    animator.start();
                }
            }, 1500L);
        } else {
            mTvRefreshTip.setText(String.format("成功为您推荐%d条新内容", count));
        }

    }

    @Override
    protected void loadData() {
        // The choice between network and cache is made once, from the network state at the time of
        // this call.
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            loadNewsList();
        } else {
            loadFromCache();
        }
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Uses the same TextView and timing as showRecommendCount, so it replaces a count tip that is
     * still showing, and that tip's pending shrink hides it.
     */
    private void showNetworkErrorTip() {
        if (mTvRefreshTip.getVisibility() != View.VISIBLE) {
            mTvRefreshTip.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvRefreshTip.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F);
            mTvRefreshTip.setLayoutParams(layoutParams);
            // With no arguments, String.format returns the text unchanged.
            String tipString = String.format("网络不给力");
            mTvRefreshTip.setText(tipString);
            mTvRefreshTip.postDelayed(() -> {
                if (mContext != null && mTvRefreshTip != null) {
                    ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(mContext.getApplicationContext(), 30.0F), 0);
                    animator.setDuration(500L);
                    animator.addUpdateListener(animation -> {
                        // Unbind can also come while the 500 ms shrink runs.
                        if (mTvRefreshTip == null) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams1 = mTvRefreshTip.getLayoutParams();
                        layoutParams1.height = (Integer) animation.getAnimatedValue();
                        mTvRefreshTip.setLayoutParams(layoutParams1);
                        if (animation.getAnimatedFraction() >= 1.0) {
                            mTvRefreshTip.setVisibility(View.GONE);
                        }
                    });
                    animator.start();
                }
            }, 1500L);
        } else {
            String tipString = String.format("网络不给力");
            mTvRefreshTip.setText(tipString);
        }
    }

    @Override
    protected void initViews() {
        Log.i(TAG, "initViewsAndEvents");
        mSrLayout.setColorSchemeColors(getResources().getColor(R.color.color_common_refresh_float));
        mSrLayout.setOnRefreshListener(this);

        mRvNewsList.setLoadingListener(this);
        // The recycler's own pull refresh is off; pulling is handled by the outer
        // SwipeRefreshLayout, and this listener is used for load-more.
        mRvNewsList.setPullRefreshEnabled(false);

        mAdapter = new NewsListAdapter(mContext);
        // Makes the adapter's refresh callback reach onPullRefresh.
        mAdapter.setRefreshListener(this);

        mRvNewsList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvNewsList.setAdapter(mAdapter);
    }

    /**
     * Appends the next page; every outcome calls loadMoreComplete except error type 1, which marks
     * the list as having no more items.
     */
    private void loadMoreNews() {
        Observable<ApiResult<List<Article>>> observable = requestNewsList(newsCategory, 2, mPage);
        if (observable != null) {
            observable.compose(bindUntilEvent(LifecycleEvent.DESTROY))
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer() {
                          @Override
                          public void onSubscribe(Disposable disposable) {

                          }

                          public void handleResult(ApiResult<List<Article>> articleList) {
                              if (articleList != null) {
                                  if (articleList.getState() == 0) {
                                      if (articleList.getData() != null && articleList.getData().size() > 0) {
                                          mAdapter.appendItems(articleList.getData());
                                          mPage++;
                                          mRvNewsList.loadMoreComplete();
                                      } else {
                                          mRvNewsList.loadMoreComplete();
                                      }
                                  } else {
                                      if (articleList.getMsg() == 1) {
                                          // Error type 1, which the initial load shows as an empty
                                          // list, ends further load-more requests here.
                                          mRvNewsList.setNoMore(true);
                                      }else{
                                          mRvNewsList.loadMoreComplete();
                                      }
                                  }
                              } else {
                                  mRvNewsList.loadMoreComplete();
                              }
                          }

                          @Override
                          public void onNext(Object listApiResult) {
                              handleResult((ApiResult<List<Article>>) listApiResult);
                          }

                          @Override
                          public void onError(Throwable throwable) {
                              mRvNewsList.loadMoreComplete();
                          }

                          @Override
                          public void onComplete() {

                          }
                      });
        }else{
            mRvNewsList.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreNews();
    }

    // Emits the last cached response of the category, used when there is no network.
    private Observable<ApiResult<List<Article>>> buildCacheRequest(final long categoryId, int pullDirection, int page) {
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Article>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Article>>> emitter) throws Exception {
                String newsDetailCache = new CacheStore(SyezonNewsApp.getInstance(), "news_list_cache")
                        .get("https://www.ttdailynews.com/doc/list.htm" + categoryId);
                ApiResult<List<Article>> articleList = new NewsListParser().parse(newsDetailCache);
                // A result with data is marked as coming from the cache and forced to state 0 and
                // message -1, so handleResult takes its success branch; an empty list then leads
                // to the empty view.
                if (articleList.getData() != null) {
                    articleList.setFromCache(1);
                    articleList.setState(0);
                    articleList.setMsg(-1);
                }
                emitter.onNext(articleList);
            }
        });
    }
}
