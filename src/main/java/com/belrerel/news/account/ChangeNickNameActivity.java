/*
 * Lets the user type a new nickname and hands it back to the calling screen as an activity result;
 * it does not send it anywhere itself. The cancel and save labels both route through viewClicked.
 * Save checks the length and, when it passes, puts the text under the "user_nickname" extra with
 * RESULT_OK and closes the screen. Most base-class hooks are left empty or return false or null.
 */
package com.belrerel.news.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.util.ToastUtils;

/**
 * 修改昵称
 *
 */
public class ChangeNickNameActivity extends BaseActivity2 {

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.edit_user_nickname)
    EditText mEditUserNickName;

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent networkComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nick_name;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void readArguments(Bundle extras) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isToolbarEnabled() {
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onEvent(BaseEvent event) {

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
     * Cancel closes without calling setResult, so the caller receives RESULT_CANCELED and no
     * nickname.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                saveNickName();
                break;
        }
    }

    private void saveNickName() {
        String nickName = mEditUserNickName.getText().toString();
        // Accepts 1 to 19 characters: an empty field or a 20-character name shows the error toast
        // and keeps the screen open. Whitespace counts toward the length and is not trimmed.
        if (TextUtils.isEmpty(nickName) || nickName.length() >= 20) {
            ToastUtils.show(this, getString(R.string.string_nickname_incorrect));
        } else {
            Intent intent = new Intent();
            // The caller must read this same key from the returned intent.
            intent.putExtra("user_nickname", nickName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
