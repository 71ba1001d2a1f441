/*
 * Hosts the home screen's channel tabs. initViews wires a ChannelPagerAdapter into the ViewPager
 * and SlidingTabLayout, then loads the channel (Tag) list from the network when one is available,
 * or from a local cache otherwise. fetchNavFromNetwork and readNavFromCache each produce an
 * ApiResult of tags on an IO thread. The two load methods observe that result on the main thread;
 * they either sort the tags, hand them to the shared pageAdapter and re-attach the pager, or show
 * empty, error or network-error views whose retry buttons always load from the network. Network
 * responses are written to the same cache key that the offline path reads, and spaced logo taps
 * can reveal the device id.
 */
package com.belrerel.news.bussiness.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.CategoryListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.ui.fragment.BaseFragment;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.home.adapter.ChannelPagerAdapter;
import com.belrerel.news.bussiness.model.Tag;
import com.belrerel.news.bussiness.search.SearchActivity;
import com.belrerel.news.bussiness.setting.PersonSettingActivity;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.ToastUtils;

import java.util.Collections;
import java.util.List;

public class NewsMainFragment extends BaseFragment {

    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.img_me)
    ImageView mImgMe;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_container)
    ViewPager mVpContainer;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    /**
     * Created once in initViews; selectHomeTab, refreshCurrentPage and both load callbacks use it,
     * so none of them may run before initViews.
     */
    private ChannelPagerAdapter pageAdapter;
    /**
     * Tap counter and previous tap timestamp, kept between calls so handleLogoClick can measure
     * the gap between consecutive logo taps.
     */
    private int clickCount;
    private long lastClickTime;

    /**
     * Both strings go into the arguments bundle; onCreate checks that arguments exist but reads
     * neither value.
     */
    public static NewsMainFragment newInstance(String param1, String param2) {
        NewsMainFragment fragment = new NewsMainFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the category list, passing the device id. The raw response is logged and, when not
     * null, saved under the key readNavFromCache reads, then parsed into a tag list.
     */
    private Observable<ApiResult<List<Tag>>> fetchNavFromNetwork() {
        return ApiClient.getInstance().request(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()))
                // 读取返回的数据.
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        LogUtil.log(TAG, s);
                        //缓存返回的数据.
                        if (s != null)
                            new CacheStore(SyezonNewsApp.getInstance(), "tab_cache").put("https://www.ttdailynews.com/doc/category.htm", s);
                        // Always true: the filter is used only for its logging and caching side
                        // effects and never drops a response.
                        return true;
                    }
                }).map(new Function<String, ApiResult<List<Tag>>>() {
                    @Override
                    public ApiResult<List<Tag>> apply(String s) throws Exception {
                        ApiResult<List<Tag>> apiResult = new CategoryListParser().parse(s);
                        LogUtil.log(TAG, "获取导航数据成功！当前线程%s", "" + Thread.currentThread());
                        return apiResult;
                    }
                });
    }

    /**
     * Emits one parsed result from the cached string when subscribed. If parsing yields data, the
     * result is marked as from cache with state 1 and msg -1, which loadNavFromCache treats as
     * success; otherwise the parser's own state and msg choose between the empty and error views.
     */
    private Observable<ApiResult<List<Tag>>> readNavFromCache() {
        return Observable.create(new ObservableOnSubscribe<ApiResult<List<Tag>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult<List<Tag>>> e) throws Exception {
                // Runs on the IO scheduler because loadNavFromCache subscribes on Schedulers.io(),
                // so disk access and parsing stay off the main thread.
                String json = new CacheStore(SyezonNewsApp.getInstance(), "tab_cache").get("https://www.ttdailynews.com/doc/category.htm");
                ApiResult<List<Tag>> apiResult = new CategoryListParser().parse(json);
                if (apiResult.getData() != null) {
                    apiResult.setFromCache(1);
                    apiResult.setState(1);
                    apiResult.setMsg(-1);
                }
                e.onNext(apiResult);
            }
        });
    }

    /**
     * Counts logo taps spaced 1 to 3 seconds apart. Example: a tap after a pause of more than 3 s
     * sets the count to 1. Taps 1.5 s and 2 s later raise it to 2 and then 3, so the device id is
     * toasted and the count returns to 0. A tap within 1 s of the previous one resets the count to
     * 0.
     */
    private void handleLogoClick() {
        // On the very first tap lastClickTime is 0, so the gap equals the current epoch time and
        // falls in the over-3-seconds branch, starting the count at 1.
        long delaTime = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        System.out.println("间隔时间" + delaTime);
        //处理三次以上连续点击.
        if (delaTime > 3000L) {
            clickCount = 1;
        } else if (delaTime > 1000L && delaTime <= 3000L) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        // The toast appears only for a non-empty device id, and the count is reset only after a
        // toast is shown.
        if (clickCount == 3 && !DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()).equals("")) {
            ToastUtils.show(mContext, DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()));
            clickCount = 0;
        }
    }

    @Override
    protected View getContentView() {
        return mLlContent;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_main;
    }

    @Override
    protected void initViews() {
        //初始化java代码里编辑的TabLayout布局.
        pageAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        // The adapter and tab strip are connected before any data arrives, so the load callbacks
        // only need to set channels and re-attach the pager.
        mVpContainer.setAdapter(pageAdapter);
        mTabLayout.setViewPager(mVpContainer);
        // Network availability is checked once, at view setup: online starts fetch fresh tabs and
        // refresh the cache, while offline starts show the cached tabs.
        if (NetworkUtils.isNetworkAvailable(SyezonNewsApp.getInstance())) {
            loadNavFromNetwork(true);
        } else {
            loadNavFromCache(true);
        }

    }

    /**
     * Selects the first channel whose id is 0, for example index 1 for ids [3, 0, 5]. Does nothing
     * when the list is null or empty, or when no tag has id 0.
     */
    public void selectHomeTab() {
        List<Tag> channels = pageAdapter.getChannels();
        int defaultIndex = -1;
        if (channels != null && channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                Tag tag = channels.get(i);
                if (tag.getId() == 0) {
                    defaultIndex = i;
                    break;
                }
            }
        } else {
            return;
        }
        if (defaultIndex >= 0)
            mTabLayout.setCurrentTab(defaultIndex);
    }

    /**
     * Tells the page the adapter currently reports as primary to run onDone. Nothing happens when
     * there is no primary page or when it does not implement OnRefreshListener.
     */
    public void refreshCurrentPage() {
        ChannelPagerAdapter adapter = (ChannelPagerAdapter) mVpContainer.getAdapter();
        BaseFragment2 currentFragment = adapter.getPrimaryItem();
        if (currentFragment != null && currentFragment instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((MainActivity.Callback) currentFragment).onDone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    /**
     * Clicks on all three top icons arrive here through the listeners installed by
     * NewsMainFragment_ViewBinding.
     */
    @OnClick({R.id.img_logo, R.id.img_search, R.id.img_me})
    public void imgTopClick(View view) {
        switch (view.getId()) {
            case R.id.img_logo:
                handleLogoClick();
                break;
            case R.id.img_search:
                openActivity(SearchActivity.class);
                break;
            case R.id.img_me:
                openActivity(PersonSettingActivity.class);
                break;
        }
    }

    /**
     * 初始化应用使用获取TabLayout.
     */
    private void loadNavFromCache(boolean showLoading) {
        if (showLoading) {
            showLoading(true, "正在努力加载中...");
        }
        // bindUntilEvent disposes the stream at DESTROY, so callbacks never touch views after the
        // fragment is destroyed; the cache read runs on IO and results are delivered on the main
        // thread.
        readNavFromCache().compose(this.<ApiResult<List<Tag>>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Tag>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Tag>> result) {
                        LogUtil.log(TAG, "接受导航数据！当前线程%s", "" + Thread.currentThread());
                        if (result != null) {
                            int code = result.getState();
                            List<Tag> data = result.getData();
                            // State 1 is the marker readNavFromCache sets when the cache parsed
                            // into data; the network path checks for 0 instead.
                            if (code == 1) {
                                showLoading(false, "");
                                if (null != data && data.size() > 0) {
                                    // Tags are sorted by their natural order before the adapter
                                    // gets them, so tab order follows Tag's compareTo rather than
                                    // the stored order.
                                    Collections.sort(data);
                                    pageAdapter.setChannels(data);
                                    //设置Vpadapter,第一次初始化的时候使用此方法加载缓存.
                                    mTabLayout.setViewPager(mVpContainer);
                                }
                            } else {
                                // msg 1 shows the empty view and msg 0 the error view; any other
                                // value shows neither.
                                int status = result.getMsg();
                                if (status == 1) {
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Every retry from the cache path goes to the network,
                                            // not back to the cache.
                                            loadNavFromNetwork(true);
                                        }
                                    });
                                } else if (status == 0) {
                                    showError(true, "出错了！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNavFromNetwork(true);
                                        }
                                    });
                                }
                            }
                        } else {
                            showError(true, "出错了！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadNavFromNetwork(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, "" + e);
                        // Any exception thrown while reading or parsing the cache ends in the
                        // network-error view.
                        showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNavFromNetwork(true);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 初始化应用使用获取TabLayout.
     * <p>
     * bindUntilEvent(LifecycleEvent.DESTROY) 指定了绑定的生命周期，
     * 只有在目标生命周期前完成才会调用后面的回调方法，
     * 如在destroy前请求不被调用就取消了等待直接进入onDestroy。
     */
    private void loadNavFromNetwork(boolean showLoading) {
        if (showLoading) {
            showLoading(true, "正在努力加载中...");
        }
        // The same lifecycle binding and threading apply here, so the request, caching and parsing
        // in fetchNavFromNetwork all run on the IO scheduler.
        fetchNavFromNetwork().compose(this.<ApiResult<List<Tag>>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Tag>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Tag>> result) {
                        LogUtil.log(TAG, "接受导航数据！当前线程%s", "" + Thread.currentThread());
                        if (result != null) {
                            int code = result.getState();
                            List<Tag> data = result.getData();
                            // The network path counts state 0 as success; empty or null data still
                            // hides loading but leaves the existing tabs unchanged.
                            if (code == 0) {
                                showLoading(false, "");
                                if (null != data && data.size() > 0) {
                                    Collections.sort(data);
                                    pageAdapter.setChannels(data);
                                    mTabLayout.setViewPager(mVpContainer);
                                }
                            } else {
                                int status = result.getMsg();
                                if (status == 1) {
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNavFromNetwork(true);
                                        }
                                    });
                                } else if (status == 0) {
                                    showError(true, "出错了！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadNavFromNetwork(true);
                                        }
                                    });
                                }
                            }
                        } else {
                            showError(true, "出错了！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadNavFromNetwork(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, "" + e);
                        // Request failures and exceptions thrown by the parse step in
                        // fetchNavFromNetwork both arrive here.
                        showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNavFromNetwork(true);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
