/*
 * Runs keyword searches against the server and shows the results in a paged XRecyclerView.
 * SearchActivity calls search, which resets paging and starts searchKeyword, the one path that
 * shows loading, empty and network-error views. Load-more and refresh reuse the stored keyword
 * and, on failure, only stop the list's spinner. The page field holds the next page to request,
 * and each successful first search or load-more increments it. Every request is built by
 * requestSearchResult, runs on the io scheduler, is delivered on the main thread and is bound to
 * the DESTROY event.
 */
package com.belrerel.news.bussiness.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;

import butterknife.BindView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.NewsListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.search.adapter.SearchResultListAdapter;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.ui.fragment.BaseFragment;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜索结果列表
 */
public class SearchResultFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.rv_search_result_list)
    XRecyclerView mRvSearchResultList;

    /**
     * Created in initViews. searchKeyword and refresh replace its items together with the keyword,
     * and load-more appends to them.
     */
    private SearchResultListAdapter resultAdapter;

    /**
     * Next page to request. search sets it to 1; after a first search and two successful
     * load-mores it reads 4, while a refresh asks for page 1 without changing it.
     */
    private int page = 1;
    /**
     * The last keyword passed to search. Load-more, refresh and both retry buttons read it.
     */
    private String keyword;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    protected View getContentView() {
        return mRvSearchResultList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_list;
    }

    /**
     * keyword is still null here unless search ran first, so the adapter starts without one;
     * replaceItems supplies it later. Load-more is switched on and pull refresh off.
     */
    @Override
    protected void initViews() {
        mRvSearchResultList.setLoadingListener(this);
        resultAdapter = new SearchResultListAdapter(mContext, keyword);
        mRvSearchResultList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSearchResultList.setAdapter(resultAdapter);
        mRvSearchResultList.setLoadingMoreEnabled(true);
        mRvSearchResultList.setPullRefreshEnabled(false);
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

    @Override
    public void onRefresh() {
        refreshSearchResult();
    }

    @Override
    public void onLoadMore() {
        loadMoreSearchResult();
    }

    /**
     * An empty keyword is ignored. Every search starts again from page 1, the same keyword too.
     */
    public void search(String keyword) {
        // page is reset and the keyword stored before the request starts, because searchKeyword
        // and later load-mores read both fields.
        if (!TextUtils.isEmpty(keyword)) {
            page = 1;
            this.keyword = keyword;
            searchKeyword(keyword);
        }
    }

    /**
     * The page argument shadows the field, so each caller picks the page: refresh passes 1 and the
     * other paths pass the field. keyword and cid go into a JSON request body, while the page goes
     * to ApiClient.search as a separate argument.
     */
    private Observable<ApiResult<List<Article>>> requestSearchResult(String key, int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", key);
            jsonObject.put("cid", DeviceUtils.getCid(SyezonNewsApp.getInstance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        return ApiClient.getInstance().search(body, page).map(new Function<String, ApiResult<List<Article>>>() {
            @Override
            public ApiResult<List<Article>> apply(String s) throws Exception {
                // Parsing runs inside map on the io scheduler, so an exception from parse reaches
                // the observer's onError.
                return new NewsListParser().parse(s);
            }
        });
    }

    /**
     * Always asks for page 1 and, on status 0 with items, replaces the list; page is left as it
     * is. Every other outcome only calls loadMoreComplete.
     */
    private void refreshSearchResult() {

        requestSearchResult(keyword, 1).compose(bindUntilEvent(LifecycleEvent.DESTROY))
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

                                    resultAdapter.replaceItems(returnData.getData(), keyword);
                                    mRvSearchResultList.loadMoreComplete();


                                } else {
                                    mRvSearchResultList.loadMoreComplete();
                                }
                            } else {

                                mRvSearchResultList.loadMoreComplete();
                            }
                        } else {
                            mRvSearchResultList.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRvSearchResultList.loadMoreComplete();
                    }
                });

    }

    /**
     * Requests the page the field points to. Only a status-0 response with items appends them and
     * advances page. An empty page, a failed status or an error leaves page unchanged, so the next
     * load-more asks for the same page again.
     */
    private void loadMoreSearchResult() {

        requestSearchResult(keyword, page).compose(bindUntilEvent(LifecycleEvent.DESTROY))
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
                                    resultAdapter.appendItems(returnData.getData());
                                    mRvSearchResultList.loadMoreComplete();
                                    page++;
                                } else {
                                    mRvSearchResultList.loadMoreComplete();
                                }
                            } else {

                                mRvSearchResultList.loadMoreComplete();
                            }
                        } else {
                            mRvSearchResultList.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRvSearchResultList.loadMoreComplete();
                    }
                });

    }

    /**
     * Unlike the other two paths, this one requires status 0 and then reads msg as a result code.
     * Code 1 with items shows the results and code 3 shows the search-empty layout. Anything else,
     * a non-zero status or a null result ends in the network-error view.
     */
    private void searchKeyword(final String keyword) {
        showLoading(true, "正在努力加载中...");

        requestSearchResult(keyword, page).compose(bindUntilEvent(LifecycleEvent.DESTROY))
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
                                int resultCode = returnData.getMsg();
                                // Code 1 with a null or empty list is not treated as empty: it
                                // also fails the code 3 check and lands in the error view.
                                if (resultCode == 1 && returnData.getData() != null && returnData.getData().size() > 0) {
                                    // Uses the field, which search has just set to the same value
                                    // as the parameter; on retries the parameter is that field as
                                    // well.
                                    resultAdapter.replaceItems(returnData.getData(), SearchResultFragment.this.keyword);
                                    showLoading(false, "");
                                    // Advanced only on success, so after a first page of results
                                    // page is 2 and the next load-more asks for page 2.
                                    page++;
                                } else if (resultCode == 3) {
                                    showCustomView(true, View.inflate(mContext, R.layout.layout_search_empty, null), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retry reads the keyword field and does not reset
                                            // page, which is still the failed page because only
                                            // success advances it.
                                            searchKeyword(SearchResultFragment.this.keyword);
                                        }
                                    });
                                } else {
                                    // Routes to this observer's onError, so unexpected codes
                                    // show the same retry view as a network failure.
                                    onError(new Exception("HttpException"));
                                }
                            } else {
                                onError(new Exception("HttpException"));
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // showNetError is used for every failure in this path, including the bad
                        // result codes routed here through onError.
                        showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchKeyword(SearchResultFragment.this.keyword);
                            }
                        });
                    }
                });


    }


}
