/*
 * Signs a user in with a phone number and password and reports the outcome on screen. Text
 * watchers keep the login button enabled only while the input passes isInputValid. A tap runs
 * doLogin, which shows a progress dialog, sends the request with the device id, parses the reply
 * and handles it on the main thread. The userCancelled flag is shared between the dialog's cancel,
 * onKeyDown and the response handlers. Success posts an event with the phone number and closes the
 * screen; other outcomes show a message.
 */
package com.belrerel.news.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.reactivex.functions.Function;
import io.reactivex.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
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
import com.belrerel.news.util.AnimationUtils;
import com.belrerel.news.util.ContactValidator;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class LoginActivity extends BaseActivity2 {

    @BindView(R.id.edit_account_phone)
    ClearEditText mEditPhone;
    @BindView(R.id.edit_account_pwd)
    ClearEditText mEditPwd;
    @BindView(R.id.cb_show_pwd)
    CheckBox mCbShowPwd;
    @BindView(R.id.tv_login_state)
    TextView mTvLoginState;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    private Dialog loadingDialog;
    /**
     * Set when the user backs out of a running login; a result that arrives after that is dropped.
     */
    private boolean userCancelled = false;

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent activityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    protected void initViews() {
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changing the input type can move the caret, so its position is taken first and
                // restored afterwards: with "abc123" typed it is 6, which leaves the caret after
                // the last character.
                int cursorPos = mEditPwd.getText().length();
                mEditPwd.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEditPwd.setSelection(cursorPos);
            }
        });

        // INVISIBLE rather than GONE keeps the state text's space in the layout, so showing it
        // later does not shift the other views.
        mTvLoginState.setVisibility(View.INVISIBLE);

        mEditPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int count, int before) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers re-check both fields after every edit of either one, so the button
                // follows the current pair of values.
                refreshLoginButton();
            }
        });

        mEditPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int count, int before) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshLoginButton();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the dialog is up marks the running login as cancelled; the key is still
        // passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                userCancelled = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示登陆的进度条
     */
    private void showLoadingDialog() {
        // The dialog is built only once, with the AccountDialogProgress style and dialog_login
        // content at wrapped size; later calls reuse it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.AccountDialogProgress);
            loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touches outside do not cancel the dialog, so Back is what cancels it.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(R.layout.dialog_login);
            // The showing dialog takes the Back key, so backing out arrives here as its cancel.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    userCancelled = true;
                }
            });
        }

        // The isShowing check keeps repeated taps from showing the dialog again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭loadingDialog
     */
    private void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden, so every handler
        // can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.img_back, R.id.tv_forget_pwd, R.id.btn_login, R.id.btn_register})
    public void viewClicked(View view) {
        // Back closes the screen, forget-password and register open their screens through
        // openActivity, and login runs doLogin, which does nothing on invalid input.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_forget_pwd://忘记密码
                openActivity(FindPwdActivity.class);
                break;
            case R.id.btn_login://登录
                doLogin();
                break;
            case R.id.btn_register://注册
                openActivity(RegisterActivity.class);
                break;
        }
    }

    /**
     * 刷新登录按钮的状态
     */
    private void refreshLoginButton() {
        // setEnabled is called only when the state actually changes.
        if (isInputValid()) {
            if (!mBtnLogin.isEnabled()) {
                mBtnLogin.setEnabled(true);
            }
        } else {
            if (mBtnLogin.isEnabled()) {
                mBtnLogin.setEnabled(false);
            }
        }
    }

    /**
     * 判断输入的帐号和密码是否合法
     *
     * @return true 输入有效  false 输入无效
     */
    private boolean isInputValid() {
        String pwd = mEditPwd.getText().toString();
        String userName = mEditPhone.getText().toString();
        // The password length must be 6 to 20 inclusive, so 5 characters fail, 6 and 20 pass, and
        // 21 fail. The phone rule is ContactValidator's.
        return pwd.length() >= 6 && pwd.length() <= 20 && ContactValidator.isPhoneNumber(userName);
    }

    /**
     * 执行登陆操作
     */
    private void doLogin() {
        // The button is enabled only for valid input, but the check is repeated here so that a tap
        // never sends invalid values.
        if (isInputValid()) {
            // Cleared before each request so that a cancel from an earlier attempt does not drop
            // this result.
            userCancelled = false;
            showLoadingDialog();
            ApiClient.getInstance().login(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), mEditPhone.getText().toString(),
                    mEditPwd.getText().toString())
                    .map(new Function<String, ApiResult>() {
                        @Override
                        public ApiResult apply(String s) throws Exception {
                            // The parse runs upstream of observeOn, before the result is moved to
                            // the main thread, and a parse exception ends in onError.
                            return new ApiResultParser().parse(s);
                        }
                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ApiResult result) {
                            onResult(result);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error, from the request or from the parse, ends in the same
                            // toast about the network.
                            Log.i(TAG, String.valueOf(e.getMessage()));
                            userCancelled = false;
                            dismissLoadingDialog();
                            ToastUtils.show(LoginActivity.this, "当前网络不给力，请检查网络后重试！");
                        }

                        public void onResult(ApiResult apiResult) {
                            if (userCancelled) {
                                // The user backed out: no login, no toast.
                                dismissLoadingDialog();
                            } else if (apiResult != null) {
                                // A state of 0 means the server answered, and msg gives the
                                // outcome: 1 signs in, 3 and 4 name the failing field, and
                                // anything else is a general failure. Any other state only shows a
                                // toast.
                                if (apiResult.getState() == 0) {
                                    dismissLoadingDialog();
                                    // One animator is built per reply. Its listener shows the
                                    // state text when it starts and hides it again when it ends,
                                    // 2000 ms later.
                                    ObjectAnimator animator = AnimationUtils.createAnimator(mTvLoginState, 30.0F);
                                    animator.setDuration(2000L);
                                    animator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            mTvLoginState.setVisibility(View.VISIBLE);
                                            super.onAnimationStart(animation);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            mTvLoginState.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                    if (apiResult.getMsg() == 1) {
                                        ToastUtils.show(LoginActivity.this, "登录成功！");
                                        // Posts the typed phone number in a BaseEvent with code 3
                                        // to the default EventBus before the screen finishes.
                                        BaseEvent event = new BaseEvent<>(3, mEditPhone.getText().toString());
                                        EventBus.getDefault().post(event);
                                        mTvLoginState.setText("登录成功！");
                                        // On success the animator is built but not started, so the
                                        // screen closes without playing it.
                                        finish();
                                    } else if (apiResult.getMsg() == 3) {
                                        mTvLoginState.setText("帐号不存在！");
                                        // Calling cancel and then start replays the message
                                        // animation from its beginning, even if it is still
                                        // running.
                                        animator.cancel();
                                        animator.start();
                                    } else if (apiResult.getMsg() == 4) {
                                        mTvLoginState.setText("密码错误！");
                                        animator.cancel();
                                        animator.start();
                                    } else {
                                        mTvLoginState.setText("登录失败！");
                                        animator.cancel();
                                        animator.start();
                                    }
                                } else {
                                    // A non-zero state closes the dialog and shows a general
                                    // failure toast.
                                    ToastUtils.show(LoginActivity.this, "登录失败！");
                                    dismissLoadingDialog();
                                }
                            } else {
                                ToastUtils.show(LoginActivity.this, "登录失败！");
                            }
                            // Reset after each reply, cancelled or not.
                            userCancelled = false;
                        }
                    });
        }
    }
}
