/*
 * Shows a recommendation list fetched from the server using the value from DeviceUtils.getCid and
 * parsed by NewsListParser into ApiResult<List<Article>>. initViews wires the XRecyclerView and
 * adapter, then starts the first load. That first load drives the loading, empty and error views.
 * The refresh and load-more paths, reached through the LoadingListener callbacks, reuse the same
 * request and only prepend or append items. Each request runs the network call and the parsing on
 * the io scheduler, delivers on the main thread and is bound to the DESTROY lifecycle event.
 */
package com.belrerel.news.bussiness.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;

import butterknife.BindView;

import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.search.adapter.RecommendListAdapter;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.ui.fragment.BaseFragment;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 推荐列表
 */
public class RecommendFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Set by RecommendFragment_ViewBinding from the rv_recommend_list view, and set back to null
     * by its unbind.
     */
    @BindView(R.id.rv_recommend_list)
    XRecyclerView mRecommendList;

    /**
     * Created in initViews and shared by all three load paths: the first load replaces its items,
     * refresh prepends and load-more appends.
     */
    private RecommendListAdapter recommendAdapter;

    /**
     * Attaches an empty Bundle, so getArguments in onCreate is non-null for instances made here.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment recommendFragment = new RecommendFragment();
        recommendFragment.setArguments(new Bundle());
        return recommendFragment;
    }

    @Override
    protected View getContentView() {
        return mRecommendList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_list;
    }

    /**
     * The listener and the adapter are installed before loadRecommendList is called, so its
     * response always finds the adapter set. Both load-more and pull refresh are switched off on
     * the list.
     */
    @Override
    protected void initViews() {

        mRecommendList.setLoadingListener(this);
        recommendAdapter = new RecommendListAdapter(mContext);
        mRecommendList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecommendList.setAdapter(recommendAdapter);
        mRecommendList.setLoadingMoreEnabled(false);
        mRecommendList.setPullRefreshEnabled(false);
        // Only this first load drives the loading, empty and error views; refresh and load-more
        // just end the spinner with loadMoreComplete.
        loadRecommendList();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onEvent(BaseEvent event) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * XRecyclerView.LoadingListener callback. Refresh sends the same request as the first load,
     * since requestRecommendData takes no page or cursor.
     */
    @Override
    public void onRefresh() {
        refreshRecommendList();
    }

    @Override
    public void onLoadMore() {
        loadMoreRecommendList();
    }

    /**
     * Adds the next batch at the bottom. Status 0 with a non-empty list appends. A non-zero
     * status, a null result or an error only calls loadMoreComplete.
     */
    private void loadMoreRecommendList() {
        // bindUntilEvent ties the stream to the DESTROY event. subscribeOn moves the request and
        // the parsing map upstream onto the io scheduler. observeOn brings onNext and onError back
        // to the main thread, where the adapter and the list are touched.
        requestRecommendData().compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> returnData) {
                        handleResult(returnData);
                    }

                    private void handleResult(ApiResult<List<Article>> returnData) {
                        if (returnData != null) {
                            if (returnData.getState() == 0) {
                                if (returnData.getData() != null && returnData.getData().size() > 0) {
                                    recommendAdapter.appendItems(returnData.getData());
                                    mRecommendList.loadMoreComplete();
                                } else {
                                    mRecommendList.loadMoreComplete();
                                }
                            } else {

                                mRecommendList.loadMoreComplete();
                            }
                        } else {
                            mRecommendList.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRecommendList.loadMoreComplete();
                    }
                });


    }

    /**
     * Same request as the first load. A status-0 response with items is put at the top with
     * prependItems. Every other outcome, including a thrown error, only calls loadMoreComplete, so
     * no empty or error view is shown here, unlike loadRecommendList.
     */
    private void refreshRecommendList() {
        requestRecommendData().compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> returnData) {
                        handleResult(returnData);
                    }

                    private void handleResult(ApiResult<List<Article>> returnData) {
                        if (returnData != null) {
                            if (returnData.getState() == 0) {
                                if (returnData.getData() != null && returnData.getData().size() > 0) {
                                    recommendAdapter.prependItems(returnData.getData());
                                    mRecommendList.loadMoreComplete();
                                } else {
                                    mRecommendList.loadMoreComplete();
                                }
                            } else {
                                mRecommendList.loadMoreComplete();
                            }
                        } else {
                            mRecommendList.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRecommendList.loadMoreComplete();
                    }
                });

    }

    /**
     * Initial load, and the retry target of every empty and error view it shows. It shows the
     * loading view first. Status 0 with items fills the adapter and hides loading. A thrown error,
     * a null result or a non-zero status whose msg is not 1 shows layout_recommend_error. Each
     * retry calls this method again, which shows the loading view anew.
     */
    private void loadRecommendList() {
        showLoading(true, "正在努力加载中...");
        requestRecommendData().compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Article>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ApiResult<List<Article>> returnData) {
                        handleResult(returnData);
                    }

                    private void handleResult(ApiResult<List<Article>> returnData) {
                        if (returnData != null) {
                            if (returnData.getState() == 0) {
                                if (returnData.getData() != null && returnData.getData().size() > 0) {

                                    // For a response of three articles, replaceItems puts those
                                    // three in, then prependItem and appendItem bring the count to
                                    // five. The header, with position -1, goes first and the
                                    // footer, with position 100, goes last.
                                    recommendAdapter.replaceItems(returnData.getData());
                                    // 列表首尾的占位项
                                    Article header = new Article();
                                    header.setPosition(-1);
                                    recommendAdapter.prependItem(header);
                                    Article footer = new Article();
                                    footer.setPosition(100);
                                    recommendAdapter.appendItem(footer);
                                    // The loading view is hidden only on this success path; every
                                    // other path puts an empty or error view in its place instead.
                                    showLoading(false, "");
                                } else {
                                    // Status 0 with no items shows the same empty view as code 1.
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadRecommendList();
                                        }
                                    });
                                }
                            } else {
                                // For a non-zero status, the msg field is read as an int code, and
                                // only code 1 is treated as "no data".
                                int errorCode = returnData.getMsg();
                                if (errorCode == 1) {
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            loadRecommendList();
                                        }
                                    });
                                } else {
                                    // Calls this observer's own onError, so any other code shows
                                    // the same retry view as a network error.
                                    onError(new Exception("HttpException"));
                                }
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error layout is inflated fresh on every error, with no parent, and
                        // handed to BaseFragment together with a retry listener that restarts the
                        // whole first load.
                        showCustomView(true, View.inflate(mContext, R.layout.layout_recommend_error, null), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadRecommendList();
                            }
                        });
                    }
                });

    }

    /**
     * Called anew by each load path, so every load sends a fresh getRecommendList request. The
     * String body is parsed by a new NewsListParser inside map, which runs on the io scheduler
     * chosen by the caller's subscribeOn. An exception thrown by parse is delivered to the
     * observer's onError.
     */
    private Observable<ApiResult<List<Article>>> requestRecommendData() {
        return ApiClient.getInstance().getRecommendList(DeviceUtils.getCid(SyezonNewsApp.getInstance())).map(new Function<String, ApiResult<List<Article>>>() {
            @Override
            public ApiResult<List<Article>> apply(String response) throws Exception {
                return new NewsListParser().parse(response);
            }
        });
    }

}
