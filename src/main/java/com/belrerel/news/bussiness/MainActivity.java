/*
 * Hosts the three bottom tabs (news, video, me) in one FrameLayout. Each tab's fragment is created
 * the first time its tab is chosen and is afterwards only hidden and shown, so it keeps its state
 * across tab changes. initViews takes the support FragmentManager and selects tab 0. Clicks on the
 * three menu layouts go through viewClicked to switchTab, which hides the old fragment, resets
 * every menu item to normal and paints the chosen one pressed. Push extras, at launch or through
 * onNewIntent, open an article via NewsNavigator, and leaving by back takes two presses.
 */
package com.belrerel.news.bussiness;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.common.event.FragmentShowEvent;
import com.belrerel.news.bussiness.home.NewsMainFragment;
import com.belrerel.news.bussiness.me.MeFragment;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.video.VideoMainFragment;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.skin.SkinAwareActivity;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.web.NewsNavigator;
import com.belrerel.news.widget.videoplayer.VideoPlayerManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名 : MainActivity
 * 描述 : 模块选择
 */
public class MainActivity extends BaseActivity2 implements SkinAwareActivity {

    public interface Callback {
        /**
         * 处理逻辑回调方法
         */
        void onDone();
    }


    /**
     * These views are filled in by MainActivity_ViewBinding from activity_main. Each img/tv pair
     * is repainted by setMenuNormal and setMenuPressed, and the three ll_ layouts are the click
     * targets.
     */
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.img_menu_news)
    ImageView mImgMenuNews;
    @BindView(R.id.tv_menu_news)
    TextView mTvMenuNews;
    @BindView(R.id.ll_menu_news)
    LinearLayout mLlMenuNews;
    @BindView(R.id.img_menu_video)
    ImageView mImgMenuVideo;
    @BindView(R.id.tv_menu_video)
    TextView mTvMenuVideo;
    @BindView(R.id.ll_menu_video)
    LinearLayout mLlMenuVideo;
    @BindView(R.id.img_menu_me)
    ImageView mImgMenuMe;
    @BindView(R.id.tv_menu_me)
    TextView mTvMenuMe;
    @BindView(R.id.ll_menu_me)
    LinearLayout mLlMenuMe;

    /**
     * Index of the tab on screen: 0 news, 1 video, 2 me. It is -1 until the first switchTab, so
     * that first call always differs from it and builds the news fragment, and hideFragment skips
     * the negative value.
     */
    private int currentTab = -1;
    /**
     * Each fragment stays null until its tab is first chosen, then is kept for the activity's life
     * and only hidden or shown.
     */
    private NewsMainFragment newsFragment;
    private VideoMainFragment videoFragment;
    private MeFragment meFragment;
    /**
     * Assigned in initViews; switchTab and hideFragment both open transactions on it, so neither
     * may run earlier.
     */
    private FragmentManager fragmentManager;


    /**
     * Time of the last re-tap refresh of the current tab. It starts at 0, so the first re-tap
     * always refreshes.
     */
    private long lastTabClickTime;
    /**
     * Time of the last back press that showed the exit toast; a second press less than 2000 ms
     * later lets back go through.
     */
    private long lastBackPressTime;

    /**
     * Taken from each new intent's show_hot_news_tab extra; only onNewIntent reads it.
     */
    private boolean showHotNewsTab = false;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    protected boolean isOverrideTransition() {
        return false;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Push extras on the launching intent get the same handling that onNewIntent gives later ones.
     */
    @Override
    protected void readArguments(Bundle extras) {
        handlePushIntent(extras);
    }

    @Override
    protected void initViews() {
        // Must be set before the switchTab call below, which begins its transaction on this
        // manager.
        fragmentManager = getSupportFragmentManager();
        // currentTab is still -1 here, so this always takes the switching branch and adds the news
        // fragment.
        switchTab(0);
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // Only the selected tab is redrawn here; onSkinUpdate redraws every tab once the skin is
        // applied.
        if (event.getType() == 2 || event.getType() == 1) {
            //刷新当前选中菜单的样式
            setMenuPressed(currentTab);
        }
    }


    /**
     * The skin has just put back the menu's layout colours, so all tabs are redrawn: only the one
     * on screen shows pressed.
     */
    @Override
    public void onSkinUpdate() {
        setMenuNormal();
        setMenuPressed(currentTab);
    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {
        Log.i(TAG, "onNetworkConnected");
    }

    @Override
    protected void onNetworkDisconnected() {
        Log.i(TAG, "onNetworkDisConnected");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * All three menu layouts land here; the view id picks the tab index for switchTab, and any
     * other id is ignored.
     */
    @OnClick({R.id.ll_menu_news, R.id.ll_menu_video, R.id.ll_menu_me})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_menu_news:
                switchTab(0);
                break;
            case R.id.ll_menu_video:
                switchTab(1);
                break;
            case R.id.ll_menu_me:
                switchTab(2);
                break;
            default:
                break;
        }
    }


    /**
     * Opens the article only when handle_push_news is 1; a null bundle or a missing flag (read as
     * 0) does nothing. The arg_push_news_entity value is cast to Article, so it has to have been
     * stored as one.
     */
    private void handlePushIntent(Bundle extras) {
        if (extras != null && extras.getInt("handle_push_news", 0) == 1) {
            Article newsArticle = (Article) extras.get("arg_push_news_entity");
            NewsNavigator.openNews(this, newsArticle);
        }
    }

    /**
     * For a new tab, it logs the tab's show event through MobclickAgent, shows the cached fragment
     * or creates it and adds it to fl_content, then marks the tab pressed and records it. For the
     * tab already shown, it refreshes news or reloads video at most once per 2 s. A re-tap of the
     * me tab only updates the time.
     */
    private void switchTab(int nextTab) {
        if (nextTab != currentTab) {
            // This transaction only shows or adds the new fragment; hideFragment commits its own
            // transaction for the old one.
            FragmentTransaction trans = fragmentManager.beginTransaction();
            hideFragment(currentTab);
            setMenuNormal();
            switch (nextTab) {
                case 0:
                    MobclickAgent.onEvent(this, FragmentShowEvent.EVENT_NEWS_FRAGMENT_SHOW.key);
                    if (newsFragment != null) {
                        trans.show(newsFragment).commit();
                    } else {
                        // Created once with empty arguments and stored, so later switches reuse
                        // it.
                        newsFragment = NewsMainFragment.newInstance("", "");
                        trans.add(R.id.fl_content, newsFragment).commit();
                    }
                    break;
                case 1:
                    MobclickAgent.onEvent(this, FragmentShowEvent.EVENT_VIDEO_FRAGMENT_SHOW.key);
                    if (videoFragment != null) {
                        trans.show(videoFragment).commit();
                    } else {
                        videoFragment = VideoMainFragment.newInstance(0L, "");
                        trans.add(R.id.fl_content, videoFragment).commit();
                    }
                    break;
                case 2:
                    MobclickAgent.onEvent(this, FragmentShowEvent.EVENT_ME_FRAGMENT_SHOW.key);
                    if (meFragment != null) {
                        trans.show(meFragment).commit();
                    } else {
                        meFragment = MeFragment.newInstance("", "");
                        trans.add(R.id.fl_content, meFragment).commit();
                    }
                    break;
                default:
                    break;
            }
            // Runs after setMenuNormal above, so for indices 0 to 2 exactly one item looks
            // selected.
            setMenuPressed(nextTab);
            // Updated last, so hideFragment above still received the previous index.
            currentTab = nextTab;
        } else if (System.currentTimeMillis() - lastTabClickTime > 2 * 1000) {
            if (nextTab == 0) {
                // Not null here, because tab 0 can only be current after switchTab has created its
                // fragment; the same holds for videoFragment below.
                newsFragment.refreshCurrentPage();
            }
            if (nextTab == 1) {
                videoFragment.reload();
            }
            lastTabClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Commits a hide for the old tab's fragment when it exists; -1 (nothing shown yet) and unknown
     * indices do nothing.
     */
    private void hideFragment(int oldTab) {
        if (oldTab >= 0) {
            switch (oldTab) {
                case 0:
                    if (newsFragment != null) {
                        fragmentManager.beginTransaction().hide(newsFragment).commit();
                    }
                    break;
                case 1:
                    if (videoFragment != null) {
                        fragmentManager.beginTransaction().hide(videoFragment).commit();
                    }
                    break;
                case 2:
                    if (meFragment != null) {
                        fragmentManager.beginTransaction().hide(meFragment).commit();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every icon and text color is fetched through ThemeManager's resource manager instead of
     * plain resources, so the menu follows what ThemeManager currently supplies.
     */
    private void setMenuNormal() {
        mImgMenuNews.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_home_n));
        mTvMenuNews.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_main_tab_menu_text_normal));
        mImgMenuVideo.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_video_n));
        mTvMenuVideo.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_main_tab_menu_text_normal));
        mImgMenuMe.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_personal_n));
        mTvMenuMe.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_main_tab_menu_text_normal));
    }

    /**
     * Paints only the item at pos with its _h icon and press color and leaves the others alone. A
     * caller that may leave another item looking pressed must call setMenuNormal first.
     */
    private void setMenuPressed(int pos) {
        switch (pos) {
            case 0:
                mImgMenuNews.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_home_h));
                mTvMenuNews.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_main_tab_menu_text_press));
                break;
            case 1:
                mImgMenuVideo.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_video_h));
                mTvMenuVideo.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_main_tab_menu_text_press));
                break;
            case 2:
                mImgMenuMe.setImageDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.ic_personal_h));
                mTvMenuMe.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_main_tab_menu_text_press));
                break;
            default:
                break;
        }
    }

    /**
     * Handles a new intent delivered to this running activity. When show_hot_news_tab is true, the
     * news fragment, if it has been created, selects its home tab and refreshes; otherwise the
     * extras are checked for a push article. Neither case changes the bottom tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showHotNewsTab = intent.getBooleanExtra("show_hot_news_tab", false);
        if (showHotNewsTab) {
            if (newsFragment != null) {
                newsFragment.selectHomeTab();
                newsFragment.refreshCurrentPage();
            }
        }else {
            Bundle extras = intent.getExtras();
            handlePushIntent(extras);
        }
    }



    /**
     * VideoPlayerManager.handleBackPress is asked first; when it returns true the press is simply
     * consumed. Otherwise, presses at 5000 ms and 6200 ms show the toast and then, 1200 ms later,
     * pass back through to super. Every other key goes straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!VideoPlayerManager.handleBackPress()) {
                long currentTimeMillis = System.currentTimeMillis();
                if ((currentTimeMillis - lastBackPressTime) < 2000) {
                    return super.onKeyDown(keyCode, event);
                }
                lastBackPressTime = currentTimeMillis;
                ToastUtils.show(getApplicationContext(), " 再按一下，退出应用！");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
