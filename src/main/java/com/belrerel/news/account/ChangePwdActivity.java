/*
 * Sets a new password for the phone number verified on the previous screen. readArguments takes
 * the number and code from the extras. Text watchers on both password fields keep the submit
 * button enabled only while isPasswordValid holds. A click on the button sends the device id,
 * number, code and confirmed password to the server, and the reply is handled on the main thread.
 * The request stream ends when the activity is destroyed, and a lazily built progress dialog
 * covers the request.
 */
package com.belrerel.news.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.api.ApiResult;
import com.belrerel.news.parser.ApiResultParser;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.rx.lifecycle.ActivityEvent;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.widget.ClearEditText;

/**
 * 修改密码界面
 *
 */
public class ChangePwdActivity extends BaseActivity2 {

    @BindView(R.id.edit_account_pwd)
    ClearEditText mEditAccountPwd;
    @BindView(R.id.edit_account_confirm_pwd)
    ClearEditText mEditAccountConfirmPwd;
    @BindView(R.id.cb_show_pwd)
    CheckBox mCbShowPwd;
    @BindView(R.id.cb_show_confirm_pwd)
    CheckBox mCbConfirmShowPwd;
    @BindView(R.id.btn_change_pwd)
    Button mBtnConfirm;

    /**
     * Null until showLoading first runs.
     */
    private Dialog progressDialog;
    /**
     * Filled from the extras sent by FindPwdActivity. readArguments closes the page when either is
     * empty.
     */
    private String telNum;
    private String findCode;

    private void showLoading() {
        // Builds the dialog only on the first call and reuses it afterwards; the isShowing check
        // keeps a repeated call from showing it twice.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.AccountDialogProgress);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touches outside the dialog do not close it while the request runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.dialog_login);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden, so every reply
        // branch can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void submitNewPassword() {
        if (isPasswordValid()) {
            showLoading();
            // Sends the confirm field's text; isPasswordValid has just checked that it equals the
            // first field.
            final String newPwd = mEditAccountConfirmPwd.getText().toString();
            // 发送HTTP请求
            ApiClient.getInstance().changePassword(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), telNum, findCode, newPwd)
                    .map(new Function<String, ApiResult>() {
                        @Override
                        public ApiResult apply(String s) throws Exception {
                            // Turns the raw reply into an ApiResult before it reaches onNext; an
                            // exception thrown here goes to onError instead.
                            return new ApiResultParser().parse(s);
                        }
                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(ApiResult apiResult) {
                            if (apiResult != null) {
                                // Only state 0 is examined further. There, msg 1 closes the screen
                                // after a success toast, msg 3 reports that no account exists for
                                // the number, and any other msg reports failure while keeping the
                                // screen open for another try.
                                if (apiResult.getState() == 0) {
                                    hideLoading();
                                    if (apiResult.getMsg() == 1) {
                                        ToastUtils.show(ChangePwdActivity.this, "修改成功！");
                                        finish();
                                    } else if (apiResult.getMsg() == 3) {
                                        // 该手机号未存在该账户
                                        ToastUtils.show(ChangePwdActivity.this, "账户不存在！");
                                    } else {
                                        ToastUtils.show(ChangePwdActivity.this, "修改失败！");
                                    }
                                } else {
                                   // A nonzero state closes the dialog without a message.
                                   hideLoading();
                                }
                            } else {
                                // 服务器返回空，请求失败
                                hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                           // An exception from the request or the parser ends here, and the user
                           // sees the network-error toast.
                           hideLoading();
                            ToastUtils.show(ChangePwdActivity.this, "当前网络不给力，请检查网络后重试！");
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        } else {
            // 密码不一致
            if (!mEditAccountPwd.getText().toString().equals(mEditAccountConfirmPwd.getText().toString())) {
                // A mismatch is reported before the length. For example, "abc" and "abcd" get the
                // mismatch toast, while "abc" in both fields gets the invalid-password toast.
                ToastUtils.show(ChangePwdActivity.this, "密码不一致！");
            } else {
                // 密码不合法
                ToastUtils.show(ChangePwdActivity.this, "请输入正确的密码！");
            }
        }
    }

    private void updateSubmitState() {
        // Example: "secret1" in both fields (7 characters) enables the button, and deleting one
        // character from either field disables it on the next text change.
        if (isPasswordValid()) {
            // The isEnabled checks skip setEnabled when the state already matches.
            if (!mBtnConfirm.isEnabled()) {
                mBtnConfirm.setEnabled(true);
            }
        } else {
            if (mBtnConfirm.isEnabled()) {
                mBtnConfirm.setEnabled(false);
            }
        }
    }

    private boolean isPasswordValid() {
        final String pwd = mEditAccountPwd.getText().toString();
        final String pwdConfirm = mEditAccountConfirmPwd.getText().toString();
        // Length is checked on the first field only; the equality test then forces the same length
        // on the confirm field. Both bounds are inclusive, so 6 and 20 characters pass while 5 and
        // 21 fail.
        if (pwd.length() >= 6 && pwd.length() <= 20 && pwd.equals(pwdConfirm)) {
            return true;
        }
        return false;
    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent networkComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initListeners() {
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The text length is read first so that setSelection can put the cursor back at
                // the end after the input type changes.
                final int position = mEditAccountPwd.getText().length();
                // Checked shows the characters in plain text; unchecked masks them again.
                mEditAccountPwd.setInputType(isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                mEditAccountPwd.setSelection(position);
            }
        });

        mCbConfirmShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final int position = mEditAccountConfirmPwd.getText().length();
                mEditAccountConfirmPwd.setInputType(isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                mEditAccountConfirmPwd.setSelection(position);
            }
        });

        // Both watchers call updateSubmitState after every edit, so the button follows the pair of
        // fields together, not just the field being typed in.
        mEditAccountConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });

        mEditAccountPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
    }

    @Override
    protected void readArguments(Bundle extras) {
        // Missing keys default to an empty string, so absent and empty extras are handled the same
        // way.
        String tel_num = extras.getString("tel_num", "");
        String find_pwd_code = extras.getString("find_pwd_code", "");
        // The number is checked before the code. If either is empty, a toast is shown and the
        // screen closes, leaving telNum and findCode unset.
        if (TextUtils.isEmpty(tel_num)) {
            ToastUtils.show(this, "手机号为空!");
            finish();
        } else if (TextUtils.isEmpty(find_pwd_code)) {
            ToastUtils.show(this, "验证码为空!");
            finish();
        } else {
            telNum = tel_num;
            findCode = find_pwd_code;
        }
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

    @OnClick({R.id.img_back, R.id.btn_change_pwd})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_change_pwd:
                // submitNewPassword checks validity again itself, even though the button is
                // disabled while the fields are invalid.
                submitNewPassword();
                break;
        }
    }
}
