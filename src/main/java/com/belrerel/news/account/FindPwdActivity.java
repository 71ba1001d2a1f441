/*
 * First step of password recovery. It asks the server to send a verification code to a phone
 * number, then passes the number and the typed code to ChangePwdActivity. A successful send reply
 * disables the send label and starts a 60-second countdown that counts down the countdownSeconds
 * field and re-enables the label at zero. Text watchers on both fields enable the next button only
 * while the number passes ContactValidator and the code has six characters. The request and the
 * countdown both end when the activity is destroyed.
 */
package com.belrerel.news.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.rx.lifecycle.ActivityEvent;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.ContactValidator;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.widget.ClearEditText;

import java.util.concurrent.TimeUnit;

/**
 * 找回密码 界面
 *
 */
public class FindPwdActivity extends BaseActivity2 {
    @BindView(R.id.edit_account_phone)
    ClearEditText mEditPhone;
    @BindView(R.id.tvGetFindPwdCode)
    TextView mTvGetFindPwdCode;
    @BindView(R.id.edit_account_code)
    ClearEditText mEditFindCode;
    @BindView(R.id.btn_find_pwd_next)
    Button mBtnFindPwdNext;

    /**
     * Seconds left on the countdown. It falls from 60 during a countdown and is set back to 60
     * when it reaches zero.
     */
    private int countdownSeconds = 60;
    private Dialog progressDialog;

    private boolean isFormValid() {
        String phone = mEditPhone.getText().toString();
        String code = mEditFindCode.getText().toString();
        // Example: a valid number with code "123456" passes, but with "12345" it does not. Only
        // the code's length is checked, not its characters.
        return (ContactValidator.isPhoneNumber(phone) && code.length() == 6);
    }

    private void showLoading() {
        // Created on the first request and reused afterwards; touches outside it do not close it.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.AccountDialogProgress);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.dialog_login);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void sendVerificationCode() {
        final String phone = mEditPhone.getText().toString();
        // The number is checked locally before any request; an invalid one shows a toast and sends
        // nothing.
        if (ContactValidator.isPhoneNumber(phone)) {
            // 发送验证码
            showLoading();
            ApiClient.getInstance()
                    .sendVerifyCode(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), phone, 2)
                    .map(new Function<String, ApiResult>() {
                        @Override
                        public ApiResult apply(String jsonString) throws Exception {
                            // A parse exception goes to onError and shows the network toast.
                            return new ApiResultParser().parse(jsonString);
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
                                // When state is 0, msg 1 disables the send label and starts the
                                // countdown, msg 3 shows a failure toast, and any other msg shows
                                // nothing. In each of these cases focus then moves to the code
                                // field and the keyboard is asked to stay visible.
                                if (apiResult.getState() == 0) {
                                    hideLoading();
                                    if (apiResult.getMsg() == 1) {
                                        // The label is disabled before the countdown starts, so a
                                        // second tap cannot start another countdown on the shared
                                        // counter.
                                        mTvGetFindPwdCode.setEnabled(false);
                                        startCountdown();
                                        ToastUtils.show(FindPwdActivity.this, "验证码已发送！");
                                    } else if (apiResult.getMsg() == 3) {
                                        // 验证码发送失败
                                        ToastUtils.show(FindPwdActivity.this, "发送失败！");
                                    }
                                    mEditFindCode.requestFocus();
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                } else {
                                    // A nonzero state closes the dialog with no message.
                                    hideLoading();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            ToastUtils.show(FindPwdActivity.this, "当前网络不给力，请检查网络后重试！");
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        } else {
            // An empty field and a malformed number get different toasts.
            if (mEditPhone.getText().length() > 0) {
                ToastUtils.show(this, getString(R.string.string_account_register_wrong_phone));
            } else {
                ToastUtils.show(this, getString(R.string.string_account_register_no_phone));
            }
        }
    }

    private void startCountdown() {
        // intervalRange(60, 60, 0, 1 s) emits 60 values, the first at once and then one per
        // second. The emitted value is only logged, and countdownSeconds drives the label. The
        // first tick shows 59S, and on the sixtieth tick the counter reaches 0 and the reset below
        // runs.
        Observable.intervalRange(countdownSeconds, countdownSeconds, 0, 1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        countdownSeconds--;
                        LogUtil.log(TAG, "当前倒计时：" + countdownSeconds + "  " + aLong);
                        // Each tick applies the countdown background; at zero it is swapped back
                        // to the normal one.
                        mTvGetFindPwdCode.setBackgroundDrawable(ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.bg_account_tv_id_code_count_down));
                        mTvGetFindPwdCode.setText(countdownSeconds + "S");
                        // Resetting to 60 here lets the next successful send start a full
                        // countdown again.
                        if (countdownSeconds == 0) {
                            countdownSeconds = 60;
                            mTvGetFindPwdCode.setEnabled(true);
                            mTvGetFindPwdCode.setBackgroundDrawable(
                                    ThemeManager.getInstance().getResourceManager().getDrawable(R.drawable.bg_account_tv_id_code));
                            mTvGetFindPwdCode.setText("重新发送");
                        }
                    }
                });
    }

    private void updateNextState() {
        // Called after every edit of either field; the isEnabled checks skip setEnabled when the
        // state already matches.
        if (isFormValid()) {
            if (!mBtnFindPwdNext.isEnabled()) {
                mBtnFindPwdNext.setEnabled(true);
            }
        } else {
            if (mBtnFindPwdNext.isEnabled()) {
                mBtnFindPwdNext.setEnabled(false);
            }
        }
    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent networkComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initListeners() {
        // Both watchers call updateNextState, so editing either field re-evaluates the number and
        // the code together.
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextState();
            }
        });

        mEditFindCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextState();
            }
        });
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
    protected void onDestroy() {
        super.onDestroy();
        // A request still pending is disposed at destroy and never closes the dialog, so it is
        // closed here with the screen.
        hideLoading();
    }

    @Override
    public void onEvent(BaseEvent event) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.tvGetFindPwdCode, R.id.btn_find_pwd_next})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tvGetFindPwdCode:
                sendVerificationCode();
                break;
            // This button is disabled while isFormValid fails, so in normal use a valid number and
            // a six-character code are passed on.
            case R.id.btn_find_pwd_next:
                // These keys must match the ones ChangePwdActivity.readArguments reads. The raw field
                // text is passed without validation here.
                Bundle bundle = new Bundle();
                bundle.putString("tel_num", mEditPhone.getText().toString());
                bundle.putString("find_pwd_code", mEditFindCode.getText().toString());
                openActivity(ChangePwdActivity.class, bundle);
                break;
        }
    }
}
