/*
 * Shows a picture list that loads from the network on creation, replaces its items on refresh and
 * appends pages on load-more. All three actions use one request helper, which fetches and parses
 * the list without caching. Results are observed on the main thread, where the adapter is filled
 * and the base class's loading, empty and error views are switched. The layout and list id are the
 * same as those of the video list screen. For example, the first load sends page 0, load-more then
 * sends 2 and 3, and a non-empty refresh sends 1 and sets the counter back to 2.
 */
package com.belrerel.news.bussiness.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;

import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.BannerListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.home.adapter.PicListAdapter;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.List;

public class PicListFragment extends BaseFragment2 implements XRecyclerView.LoadingListener {

    @BindView(R.id.rv_video_list)
    XRecyclerView mRvPicList;

    private PicListAdapter picAdapter;
    /**
     * Value sent with load-more. It starts at 2, the page after the first, and is set to 2 again by
     * a refresh that returns items. After that it advances by one per non-empty page.
     */
    private int page = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }


    /**
     * 获取刷新的View
     */
    @Override
    protected View getContentView() {
        return mRvPicList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_video_list;
    }

    @Override
    protected void initViews() {
        Log.i(TAG, "initViewsAndEvents");
        // The list's own callbacks drive both refresh and load-more here, since there is no swipe
        // layout in this fragment.
        mRvPicList.setLoadingListener(this);
        picAdapter = new PicListAdapter(mContext);
        mRvPicList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvPicList.setAdapter(picAdapter);

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void loadData() {
        // There is no offline branch, so with no connection the request fails and the
        // network-error view is shown.
        loadNetworkPics();
    }

    /**
     * Requests type 0 from the network and reads no cache. Its error and
     * empty views retry by calling it again.
     */
    private void loadNetworkPics() {
        this.showLoading(true, "正在努力加载中...");
        requestPicList(0, 0)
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
                            // State 1 with a non-empty list replaces the items and hides the
                            // loading view; an empty list shows the empty view.
                            if (result.getState() == 1) {
                                List<Subscription> shortVideoList = result.getData();
                                if (shortVideoList != null && shortVideoList.size() > 0) {
                                    picAdapter.setItems(result.getData());
                                    PicListFragment.this.showLoading(false, "");
                                } else {
                                    PicListFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNetworkPics();
                                        }
                                    });
                                }
                            } else {
                                // Code 1 shows the empty view and code 0 the error view; any other
                                // code changes no view, so loading stays shown.
                                int errorCode = result.getMsg();
                                if (errorCode == 1) {//无可用数据
                                    PicListFragment.this.showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNetworkPics();
                                        }
                                    });
                                } else if (errorCode == 0) {
                                    onError(new Exception("HttpException"));
                                }
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PicListFragment.this.showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry re-runs the whole first load, including the loading view.
                                loadNetworkPics();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onInvisible() {

    }

    @Override
    protected void releaseResources() {

    }


    private void refreshPics() {
        // Refresh always sends page 1, then on success replaces all items, so earlier appended
        // pages are dropped.
        requestPicList(1, 1)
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
                                    picAdapter.setItems(result.getData());
                                    // The same completion call ends the list's indicator on every
                                    // outcome of a refresh.
                                    mRvPicList.loadMoreComplete();
                                    // Resetting to 2 makes the next load-more ask for the page
                                    // after the one just loaded.
                                    page = 2;
                                } else {
                                    mRvPicList.loadMoreComplete();
                                }
                            } else {
                                mRvPicList.loadMoreComplete();
                            }
                        } else {
                            mRvPicList.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mRvPicList.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadMorePics() {
        // page advances only after a non-empty append, so an empty, failed or errored page is
        // requested again on the next load-more.
        requestPicList(2, page)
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
                                    picAdapter.appendItems(result.getData());
                                    page++;
                                    mRvPicList.loadMoreComplete();
                                } else {
                                    mRvPicList.loadMoreComplete();
                                }
                            } else {
                                // Unlike the video list, no code here marks the list as having no
                                // more pages, so load-more keeps firing at the end of the list.
                                mRvPicList.loadMoreComplete();
                            }
                        } else {
                            mRvPicList.loadMoreComplete();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        mRvPicList.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onRefresh() {
        refreshPics();
    }

    @Override
    public void onLoadMore() {
        loadMorePics();

    }

    /**
     * Type 0 sends page 0, and types 1 and 2 pass page through; the raw string is parsed straight
     * into a result with nothing written to the cache.
     */
    private Observable<ApiResult<List<Subscription>>> requestPicList(final int requestType, final int page) {
        Observable<String> request = null;
        if (requestType == 0) {
            request = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), 0);
        } else if (requestType == 1 || requestType == 2) {
            request = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), page);
        }
        return request
                .map(new Function<String, ApiResult<List<Subscription>>>() {
                    @Override
                    public ApiResult<List<Subscription>> apply(String s) throws Exception {
                        BannerListParser newsListParser = new BannerListParser();
                        ApiResult<List<Subscription>> apiResult = newsListParser.parse(s);
                        return apiResult;
                    }
                });
    }



}
