/*
 * Hosts favourite lists in a view pager with a sliding tab strip, and drives an edit mode on
 * whichever page is current. The header shows either an edit control or a cancel label.
 * onEditModeChanged swaps the two and rewires their clicks. enterEditMode and exitEditMode pass
 * the request to the current page only if it is a news or video favourite fragment. pagerAdapter
 * is created in initViews and must exist before either edit action runs.
 */
package com.belrerel.news.bussiness.favorite;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.bussiness.favorite.adapter.FavoritePagerAdapter;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;

public class CategoryFavoriteActivity extends BaseActivity2 implements EditModeListener {

  @BindView(R.id.img_back)
  ImageView mImgBack;
  @BindView(R.id.tv_edit_cancel)
  TextView mTvEditCancel;
  @BindView(R.id.fl_edit)
  FrameLayout mFlEdit;
  @BindView(R.id.ll_content)
  LinearLayout mLlContent;
  @BindView(R.id.tabLayout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.vp_container)
  ViewPager mVpContainer;


  private FavoritePagerAdapter pagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_category_favorite;
  }

  @Override
  protected View getContentView() {
    // mLlContent is handed to the base class as the content view, unlike AboutActivity, which
    // returns null.
    return mLlContent;
  }

  @Override
  protected void initViews() {
    // The screen starts out of edit mode, with the edit control visible and the cancel label
    // hidden.
    mTvEditCancel.setVisibility(View.GONE);
    mFlEdit.setVisibility(View.VISIBLE);

    pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager());
    mVpContainer.setAdapter(pagerAdapter);
    // The tab strip reads its tabs from the pager, so the adapter must be set on the pager before
    // this call.
    mTabLayout.setViewPager(mVpContainer);
  }

  @Override
  protected void readArguments(Bundle savedInstanceState) {

  }

  @Override
  protected PageConfig.ActivityPresenter getPageConfig() {
    return null;
  }

  @Override
  protected void onEvent(BaseEvent eventEntity) {

  }

  @Override
  protected boolean isEventBusEnabled() {
    return false;
  }

  @Override
  public boolean isImmersive() {
    return false;
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected boolean isOverrideTransition() {
    return false;
  }

  @Override
  public void onEditModeChanged(boolean inEditMode) {
    setEditMode(inEditMode);
  }

  /**
   * Shows only the control for the opposite action and gives it a plain click listener. This
   * replaces the debounced listener the binding installed, so later clicks go straight to
   * enterEditMode or exitEditMode and do not pass through viewClicked.
   */
  private void setEditMode(boolean inEditMode) {
    if (inEditMode) {
      mTvEditCancel.setVisibility(View.VISIBLE);
      mFlEdit.setVisibility(View.GONE);

      mTvEditCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          exitEditMode();
        }
      });
    } else {
      mTvEditCancel.setVisibility(View.GONE);
      mFlEdit.setVisibility(View.VISIBLE);

      mFlEdit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          enterEditMode();
        }
      });
    }
  }

  // 让当前页的收藏列表进入编辑状态
  private void enterEditMode() {
    // If the adapter has no current fragment, or the fragment is neither favourite type, both
    // instanceof tests fail and the call does nothing.
    BaseFragment2 currentFragment = pagerAdapter.getCurrentFragment();
    if (currentFragment instanceof NewsFavoriteFragment) {
      ((NewsFavoriteFragment) currentFragment).enterEditMode();
    }

    if (currentFragment instanceof VideoFavoriteFragment) {
      ((VideoFavoriteFragment) currentFragment).enterEditMode();
    }
  }

  // 让当前页的收藏列表退出编辑状态
  private void exitEditMode() {
    // This works the same way as enterEditMode; the header itself changes only when
    // onEditModeChanged is called.
    BaseFragment2 currentFragment = pagerAdapter.getCurrentFragment();
    if (currentFragment instanceof NewsFavoriteFragment) {
      ((NewsFavoriteFragment) currentFragment).exitEditMode();
    }

    if (currentFragment instanceof VideoFavoriteFragment) {
      ((VideoFavoriteFragment) currentFragment).exitEditMode();
    }
  }

  @OnClick({R.id.img_back, R.id.tv_edit_cancel, R.id.fl_edit})
  public void viewClicked(View view) {
    // img_back always finishes the activity here. The two header controls reach this method only
    // until setEditMode first replaces their listeners.
    switch (view.getId()) {
      case R.id.img_back:
        finish();
        break;
      case R.id.tv_edit_cancel:
        exitEditMode();
        break;
      case R.id.fl_edit:
        enterEditMode();
        break;
    }
  }
}
