/*
 * Shows the app's version on an about screen and closes the screen when the back image is tapped;
 * the other base-class hooks are left empty or return null or false.
 */
package com.belrerel.news.bussiness.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.util.DeviceUtils;

/*
 * Description:AboutActivity
 */

public class AboutActivity extends BaseActivity {
  /**
   * Filled by AboutActivity_ViewBinding and set back to null by its unbind.
   */
  @BindView(R.id.tv_version_name)
  TextView mTvVersionName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  protected View getContentView() {
    // Null here means the base activity has no view to cover with its state views.
    return null;
  }

  @Override
  protected void initViews() {
    // The version name gets a capital V in front of it, so "1.2.0" from DeviceUtils is shown as
    // "V1.2.0".
    String versionName = DeviceUtils.getVersionName(this);
    mTvVersionName.setText("V" + versionName);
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

  @OnClick(R.id.img_back)
  public void viewClicked(View view) {
    // Only img_back is bound to this method, so the switch has a single case and any other id
    // passes through with no action.
    switch (view.getId()) {
      case R.id.img_back:
        // Calling finish ends the activity, and that is the whole back behaviour here.
        finish();
        break;
    }
  }

  @Override
  protected boolean isOverrideTransition() {
    return false;
  }
}
