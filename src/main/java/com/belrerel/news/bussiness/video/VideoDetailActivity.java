/*
 * Plays one video from the arguments it is started with, lists recommended videos under the
 * player, and offers favorite, night mode, font size and error report buttons. readArguments turns
 * the bundle into newsItem, and initViews sets up the player and list only when newsItem exists.
 * initViews also starts loadRecommendData and reads the saved favorite state. loadRecommendData
 * gets a random page through loadVideoList, which caches the raw response before parsing it; the
 * result fills the adapter and the shared VideoLauncher.videoList, then starts playback. The
 * player is released when the activity pauses, and a back press is offered to the player manager
 * first.
 */
package com.belrerel.news.bussiness.video;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.BannerListParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.adapter.VideoRecommendListAdapter;
import com.belrerel.news.cache.CacheStore;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.videocache.VideoInfo;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.rx.lifecycle.ActivityEvent;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.web.WebErrorReportActivity;
import com.belrerel.news.widget.videoplayer.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoDetailActivity extends BaseActivity2 {
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.view_head_line)
    View mViewHeaderLine;
    @BindView(R.id.video_player)
    VideoPlayerWithAd mVideoPlayer;
    @BindView(R.id.rl_video_recommend)
    RelativeLayout mRlVideoRecommend;
    @BindView(R.id.rv_recommend_list)
    RecyclerView mRvRecommendVideo;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_night_mode)
    ImageView mImgNightMode;
    @BindView(R.id.img_font_size)
    ImageView mImgFontSize;
    @BindView(R.id.img_favorite)
    ImageView mImgFavorite;
    @BindView(R.id.img_error)
    ImageView mImgError;

    /**
     * Raw argument values; each defaults to an empty string when its key is absent.
     */
    private String title;
    private String source;
    private String date;
    private String url;

    /**
     * Stays null unless readArguments got a positive id, and then the screen shows only the error
     * view.
     */
    private Subscription newsItem = null;
    private VideoRecommendListAdapter recommendAdapter;
    /**
     * Holds the font-size popup; a new window is built each time it opens, and it is dismissed
     * before favorite or error actions.
     */
    PopupWindow popupWindow;

    private List<Subscription> recommendList = new ArrayList<>();

    /**
     * Read from the database in initViews, then flipped in memory by each favorite tap without
     * reading the database again.
     */
    private boolean isFavorite;

    @Override
    protected void readArguments(Bundle arguments) {
        title = arguments.getString("title", "");
        url = arguments.getString("url", "");
        source = arguments.getString("source", "");
        date = arguments.getString("date", "");
        String pic = arguments.getString("pic", "");

        // Only a positive id builds newsItem. With no id or 0, initViews shows the error view, and
        // the player and list are never set up.
        long id = arguments.getLong("id", 0);
        if (id > 0) {
            // The fields are reused: source goes into icon, date into link and url into key;
            // viewClicked maps them back to author, timeStr and url.
            newsItem = new Subscription();
            newsItem.setId(id);
            newsItem.setKey(url);
            newsItem.setTitle(title);
            newsItem.setIcon(source);
            newsItem.setCover(pic);
            newsItem.setLink(date);
        }
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent network) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected View getContentView() {
        return mRlContainer;
    }

    @Override
    protected void initViews() {
        if (newsItem != null) {
            mVideoPlayer.setUp(url, 0, "");
            // On play-next, the next video is opened and this activity finishes, so it is not left
            // behind the new one.
            mVideoPlayer.setPlayNextCallBack(new VideoPlayerWithAd.PlayNextCallBack() {
                @Override
                public void onPlayNext() {
                    VideoLauncher.playNext(VideoDetailActivity.this);
                    finish();
                }
            });

            recommendAdapter = new VideoRecommendListAdapter(this);
            mRvRecommendVideo.setLayoutManager(new LinearLayoutManager(this));
            mRvRecommendVideo.setAdapter(recommendAdapter);

            // The current video is set as the adapter's top item on its own, apart from the
            // recommend data that handleResult passes to updateRecommendations.
            loadRecommendData();
            recommendAdapter.setTopVideo(newsItem);
            recommendAdapter.notifyDataSetChanged();

            // The long id is narrowed to int for this lookup; for example, id 5 looks up record 5,
            // while an id above 2147483647 is looked up by its low 32 bits.
            VideoInfo videoInfo = SyezonNewsApp.getDbManager().getVideoDao().getVideo((int) newsItem.getId());
            // With no saved record, or one that is not a favorite, the outline icon and isFavorite
            // false stay as they are.
            if (videoInfo != null) {
                if (videoInfo.isFavorite()) {
                    isFavorite = true;
                    mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite));
                }
            }
            // The night-mode icon follows the current theme: the night drawable in night mode, the
            // day drawable otherwise.
            if (!ThemeManager.getInstance().isDayMode()) {
                mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_night));
            } else {
                mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_day));
            }
        } else {
            showError(true, "数据异常！", null);
        }
    }

    /**
     * The binding class attaches these five ids to this method, so each case here must match one
     * of them.
     */
    @OnClick({R.id.img_back, R.id.img_night_mode, R.id.img_favorite, R.id.img_font_size, R.id.img_error})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_night_mode:
                toggleNightMode();
                break;
            case R.id.img_font_size:
                showFontSizePopup(0);
                break;
            case R.id.img_favorite:
                dismissPopup();
                // A new VideoInfo is built from newsItem on every tap; only the video id links it
                // to any stored row.
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideoId(newsItem.getId());
                videoInfo.setAuthor(newsItem.getIcon());
                videoInfo.setPic(newsItem.getCover());
                videoInfo.setTitle(newsItem.getTitle());
                videoInfo.setUrl(newsItem.getKey());
                videoInfo.setTimeStr(newsItem.getLink());

                // Type 2 marks a video entry in the favorite records
                FavoriteRecord favoriteRecord = new FavoriteRecord();
                favoriteRecord.setType(2);
                favoriteRecord.setTargetId(videoInfo.getVideoId());

                // The icon and flag follow the in-memory isFavorite, not a fresh database read.
                // Each toggle also saves one FavoriteRecord: deleted 0 for add, 1 for remove.
                if (isFavorite) {
                    ToastUtils.show(this, " 取消收藏！");
                    mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite_normal));
                    isFavorite = false;

                    SyezonNewsApp.getDbManager().getVideoDao().deleteVideo(videoInfo);

                    favoriteRecord.setTimestamp(System.currentTimeMillis());
                    favoriteRecord.setDeleted(1);
                    SyezonNewsApp.getDbManager().getRecordDao().insert(favoriteRecord);
                } else {
                    ToastUtils.show(this, " 收藏成功！");
                    mImgFavorite.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_favorite));
                    isFavorite = true;

                    videoInfo.setFavorite(isFavorite);
                    SyezonNewsApp.getDbManager().getVideoDao().addVideo(videoInfo);

                    favoriteRecord.setTimestamp(System.currentTimeMillis());
                    favoriteRecord.setDeleted(0);
                    SyezonNewsApp.getDbManager().getRecordDao().insert(favoriteRecord);
                }
                break;
            case R.id.img_error:
                dismissPopup();
                // A report is opened only when a video is loaded, and it carries that video's id
                // in the bundle.
                if (newsItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("error_news_id", newsItem.getId());
                    openActivity(WebErrorReportActivity.class, bundle);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player manager reports that it handled Back, the activity stays open; otherwise
        // normal Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && VideoPlayerManager.handleBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released on every pause, so playback does not continue while the screen
        // is hidden.
        VideoPlayerManager.releaseAll();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    private void showFontSizePopup(final float textScale) {
        // The font button toggles the popup: a tap while it is showing only closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View fontMenu = LayoutInflater.from(this).inflate(R.layout.layout_web_change_font_size, null);
            ThemeManager.getInstance().applyTheme(fontMenu, true);

            final RadioButton rb_small = (RadioButton) fontMenu.findViewById(R.id.rb_text_size_small);
            final RadioButton rb_middle = (RadioButton) fontMenu.findViewById(R.id.rb_text_size_middle);
            final RadioButton rb_large = (RadioButton) fontMenu.findViewById(R.id.rb_text_size_large);

            // The checks use exact float equality. A scale set by the listeners below uses the
            // same literals and matches; any other stored scale leaves no button checked.
            float scale = ThemeManager.getInstance().getFontScale();
            if (scale == 0.85f) {
                rb_small.setChecked(true);
            }
            if (scale == 1.00f) {
                rb_middle.setChecked(true);
            }
            if (scale == 1.15f) {
                rb_large.setChecked(true);
            }

            // The listeners are attached after the initial setChecked calls, so marking the
            // current size does not write the scale again.
            rb_small.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the old button also fires a callback, with false; only the newly
                    // checked button writes its scale.
                    if (isChecked)
                        ThemeManager.getInstance().setFontScale(0.85f, null);
                }
            });

            rb_middle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        ThemeManager.getInstance().setFontScale(1.00f, null);
                }
            });

            rb_large.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        ThemeManager.getInstance().setFontScale(1.15f, null);
                }
            });

            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(fontMenu);
            // A tap anywhere on the menu's own area closes the popup.
            fontMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Fill the screen below the status bar and the 50dp header
            int height = DisplayUtils.getScreenHeight(this)
                    - DisplayUtils.getStatusBarHeight(this) - DisplayUtils.dp2px(this, 50.0F);
            popupWindow.setHeight(height);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            // An empty ColorDrawable has color 0, so the window background is transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // The popup hangs directly under the header line, with no offset.
            popupWindow.showAsDropDown(mViewHeaderLine, 0, 0);

            popupWindow.getContentView().startAnimation(new AlphaAnimation(1, 1));
        }
    }

    /**
     * Switches to the theme opposite the current one. On success, the icon is updated, a BaseEvent
     * is posted (2, true for night; 1, false for day), the list redraws and an open popup is
     * re-themed. Failures and exceptions leave the icon and state unchanged.
     */
    private void toggleNightMode() {
        if (ThemeManager.getInstance().isDayMode()) {
            try {
                ThemeManager.getInstance().switchToNight(new ThemeManager.NightModeListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.show(SyezonNewsApp.getInstance(), " 切换成功！");
                        mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_night));
                        EventBus.getDefault().post(new BaseEvent<>(2, true));
                        recommendAdapter.notifyDataSetChanged();
                        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() != null) {
                            ThemeManager.getInstance().applyTheme(popupWindow.getContentView(), true);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } catch (Exception ignore) {
            }
        } else {
            try {
                ThemeManager.getInstance().switchToDay(new ThemeManager.NightModeListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.show(SyezonNewsApp.getInstance(), " 切换成功！");
                        mImgNightMode.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_night_mode_day));
                        EventBus.getDefault().post(new BaseEvent<>(1, false));
                        recommendAdapter.notifyDataSetChanged();
                        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() != null) {
                            ThemeManager.getInstance().applyTheme(popupWindow.getContentView(), true);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } catch (Exception ignore) {
            }
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void loadRecommendData() {
        // The loading view stays up until handleResult gets usable data or replaces it with an
        // empty or error view.
        showLoading(true, "正在努力加载中...");

        // Type 0 makes loadVideoList pick a random page from 0 to 9, so each visit can show a
        // different recommendation set.
        loadVideoList(0, 0)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<Subscription>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ApiResult<List<Subscription>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Tapping the error view retries the whole load, starting with the loading
                        // view again.
                        showNetError(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadRecommendData();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A null result and a failed result with msg 0 both go to onError. State 1
                    // with an empty list and a failed result with msg 1 show the empty view. Any
                    // other msg value changes nothing, so the loading view stays.
                    void handleResult(ApiResult<List<Subscription>> result) {
                        if (result != null) {
                            if (result.getState() == 1) {

                                if (result.getData() != null && result.getData().size() > 0) {
                                    recommendAdapter.updateRecommendations(result.getData());
                                    recommendAdapter.addTitleItem();

                                    // The shared static list is cleared and refilled, so it always
                                    // holds the latest fetched batch, in the order it came.
                                    VideoLauncher.videoList.clear();
                                    VideoLauncher.videoList.addAll(result.getData());
                                    showLoading(false, "");
                                    // A click on the player's start button is simulated, so
                                    // playback begins only after recommendations arrive.
                                    mVideoPlayer.startButton.performClick();
                                } else {
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadRecommendData();
                                        }
                                    });
                                }
                            } else {
                                int code = result.getMsg();
                                if (code == 1) {
                                    showEmpty(true, "无可用数据！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadRecommendData();
                                        }
                                    });
                                } else if (code == 0) {
                                    // Routed to the error callback above
                                    onError(new Exception("HttpException"));
                                }
                            }
                        } else {
                            onError(new Exception("HttpException"));
                        }
                    }
                });
    }

    /**
     * Builds the request: type 0 uses a random page, and types 1 and 2 use the page given. Each
     * response is logged and cached, then parsed into an ApiResult.
     */
    private Observable<ApiResult<List<Subscription>>> loadVideoList(int type, int page) {
        Observable<String> observable = null;
        if (type == 0) {
            Random random = new Random();
            observable = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), random.nextInt(10));
        } else if (type == 1 || type == 2) {
            observable = ApiClient.getInstance().getVideoList(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), page);
        }
        // The filter always returns true; it is here only for the logging and caching side effects
        // before the map step.
        return observable.filter(new Predicate<String>() {
            @Override
            public boolean test(String response) throws Exception {
                LogUtil.log(TAG, response);
                // Keep the raw response in the cache before it is parsed
                if (response != null) {
                    // The key is fixed, so each response overwrites the last one cached under
                    // video_list_cache.
                    String cacheKey = "https://www.ttdailynews.com/doc/video.htm";
                    CacheStore videoListCacheStore = new CacheStore(SyezonNewsApp.getInstance(), "video_list_cache");
                    videoListCacheStore.put(cacheKey, response);
                }
                return true;
            }
        }).map(new Function<String, ApiResult<List<Subscription>>>() {
            @Override
            public ApiResult<List<Subscription>> apply(String s) throws Exception {
                // A new parser is made for each response, so calls share no parser state.
                BannerListParser parser = new BannerListParser();
                return parser.parse(s);
            }
        });
    }
}
