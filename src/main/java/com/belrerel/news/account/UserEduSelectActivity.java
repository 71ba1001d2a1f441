/*
 * Shows a list of education levels and returns the chosen one to the screen that started it. Every
 * row click reaches viewClicked, which puts an integer level under the extra "edt_level", sets
 * RESULT_OK and closes the screen. Cancel closes without setting a result, so the caller receives
 * RESULT_CANCELED. The base-class hooks are left empty or return defaults, so the screen reads no
 * arguments and handles no events.
 */
package com.belrerel.news.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;

public class UserEduSelectActivity extends BaseActivity {
    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edu_select;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    /**
     * One handler serves all nine views listed here: cancel plus eight level rows. An id added to
     * the layout needs an entry both in this list and in a case below, or its taps do nothing.
     */
    @OnClick({
            R.id.tv_cancel, R.id.rl_user_edu_elementary, R.id.rl_user_edu_middle, R.id.rl_user_edu_high,
            R.id.rl_user_edu_junior, R.id.rl_user_edu_bachelor, R.id.rl_user_edu_master, R.id.rl_user_edu_phd,
            R.id.rl_user_edu_other
    })
    public void viewClicked(View view) {
        // A fresh Intent is built on every click to carry the level. For cancel it is built but
        // never returned.
        Intent intent = new Intent();
        switch (view.getId()) {
            //取消
            case R.id.tv_cancel:
                finish();
                break;
            //小学
            case R.id.rl_user_edu_elementary:
                // Levels run 1 through 8 in row order, from elementary as 1 to other as 8.
                // UserInfoActivity reads this key with 8 as its default, so a result missing the
                // extra reads the same as the other row.
                intent.putExtra("edt_level", 1);
                // setResult has to come before finish; otherwise the caller gets RESULT_CANCELED
                // with no data.
                setResult(RESULT_OK, intent);
                finish();
                break;
            //初中
            case R.id.rl_user_edu_middle:
                intent.putExtra("edt_level", 2);
                setResult(RESULT_OK, intent);
                finish();
                break;
            //高中
            case R.id.rl_user_edu_high:
                intent.putExtra("edt_level", 3);
                setResult(RESULT_OK, intent);
                finish();
                break;
            //大专
            case R.id.rl_user_edu_junior:
                intent.putExtra("edt_level", 4);
                setResult(RESULT_OK, intent);
                finish();
                break;
            //本科
            case R.id.rl_user_edu_bachelor:
                intent.putExtra("edt_level", 5);
                setResult(RESULT_OK, intent);
                finish();
                break;
            //硕士
            case R.id.rl_user_edu_master:
                intent.putExtra("edt_level", 6);
                setResult(RESULT_OK, intent);
                finish();
                break;
            //博士
            case R.id.rl_user_edu_phd:
                intent.putExtra("edt_level", 7);
                setResult(RESULT_OK, intent);
                finish();
                break;
            //其它
            case R.id.rl_user_edu_other:
                intent.putExtra("edt_level", 8);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Only the listed ids are wired to this method, so nothing else should arrive here;
            // anything that does is ignored.
            default:
                break;
        }
    }
}
