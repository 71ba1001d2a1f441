/*
 * Runs the sign-up form: phone number, six-character verification code, password and an agreement
 * checkbox. Text and checkbox listeners keep the register button enabled only while the input
 * rules hold. The code button asks the server to send a verification code and, on success, locks
 * itself behind a 60-second countdown. Both requests go through ApiClient on an I/O thread, parse
 * the JSON reply into an ApiResult and handle it on the main thread, sharing one progress dialog.
 * The registering and userCancelled flags make a late reply after a back press only close the
 * dialog.
 */
package com.belrerel.news.account;

import android.app.Dialog;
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

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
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
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.rx.lifecycle.ActivityEvent;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.AnimationUtils;
import com.belrerel.news.util.ContactValidator;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.widget.ClearEditText;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class RegisterActivity extends BaseActivity2 {
    @BindView(R.id.edit_account_phone)
    ClearEditText mEditPhone;
    @BindView(R.id.edit_account_code)
    ClearEditText mEditIdCode;
    @BindView(R.id.edit_account_pwd)
    ClearEditText mEditPwd;
    @BindView(R.id.cb_show_pwd)
    CheckBox mCbShowPwd;
    @BindView(R.id.cb_user_protocol)
    CheckBox mCbProtocol;
    @BindView(R.id.tv_register_state)
    TextView mTvRegisterState;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.tvGetRegisterCode)
    TextView mTvGetRegisterCode;

    /**
     * Built once on first use and reused for both requests. It is dismissed on every outcome and
     * in onDestroy.
     */
    private Dialog progressDialog;
    /**
     * Seconds left on the code countdown. startCountDown lowers it to 0 and then sets it back to
     * 60, so every countdown starts from 60.
     */
    private int countDown = 60;
    /**
     * registering is true only while a register request is in flight. userCancelled records a back
     * press during that time and is reset at the start of each attempt.
     */
    private boolean userCancelled = false, registering = false;

    /**
     * Lazily builds a wrap-content dialog that a touch outside cannot close, and shows it only if
     * it is not already showing, so repeated calls do not stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.AccountDialogProgress);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.dialog_login);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so every result path can
     * call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * setEnabled is called only when the enabled state actually has to change.
     */
    private void updateRegisterButton() {
        if (isInputValid()) {
            if (!mBtnRegister.isEnabled()) mBtnRegister.setEnabled(true);
        } else {
            if (mBtnRegister.isEnabled()) mBtnRegister.setEnabled(false);
        }
    }

    /**
     * Requires the agreement box checked, a phone accepted by ContactValidator, a password of 6 to
     * 20 characters and a code of exactly 6 characters. Example: a 5-character password or a
     * 7-character code fails, while passwords of 6 and of 20 characters both pass.
     */
    private boolean isInputValid() {
        String idCode = mEditIdCode.getText()
                                   .toString();
        String phone = mEditPhone.getText()
                                 .toString();
        String pwd = mEditPwd.getText()
                             .toString();
        return mCbProtocol.isChecked() && ContactValidator.isPhoneNumber(phone) &&
                pwd.length() <= 20 && pwd.length() >= 6 && idCode.length() == 6;
    }

    private void doRegister() {
        // Does nothing unless the rules that enable the button still hold at click time.
        if (isInputValid()) {

            // Cleared before each attempt, so a back press during an earlier request cannot
            // suppress this reply.
            userCancelled = false;
            showProgressDialog();

            registering = true;
            // Sends the device id, phone, code and password. The map step below parses the JSON
            // reply into an ApiResult before it reaches the main thread.
            ApiClient.getInstance().register(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), mEditPhone.getText()
                                                                         .toString(), mEditIdCode.getText()
                                                                                                 .toString(), mEditPwd.getText()
                                                                                                                      .toString())
                     .map(new Function<String, ApiResult>() {
                         @Override
                         public ApiResult apply(String json) throws Exception {
                             return new ApiResultParser().parse(json);
                         }
                     })
                     .compose(bindUntilEvent(ActivityEvent.DESTROY))
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer() {
                         // A network or parse error only clears registering, closes the dialog and
                         // logs the message. No message is shown to the user.
                         @Override
                         public void onError(Throwable e) {
                             registering = false;
                             dismissProgressDialog();
                             Log.i(TAG, String.valueOf(e.getMessage()));
                         }

                         @Override
                         public void onSubscribe(Disposable d) {

                         }

                         @Override
                         public void onNext(Object result) {
                             // The raw Observer receives Object, so the value is cast back to the
                             // ApiResult that map produced.
                             handleResult((ApiResult) result);
                         }

                         @Override
                         public void onComplete() {

                         }

                         private void handleResult(ApiResult result) {
                             // Cleared first, so once any reply has arrived a back press no longer
                             // counts as cancelling.
                             registering = false;
                             // A null result, a cancelled attempt or a nonzero state all end with
                             // only the dialog closed and no message.
                             if (result != null) {
                                 if (!userCancelled) {
                                     if (result.getState() == 0) {
                                         // Within state 0, msg picks the outcome: 1 succeeds, 3
                                         // and 4 flash a status message under the form, and any
                                         // other value shows a failure toast.
                                         int res = result.getMsg();
                                         dismissProgressDialog();

                                         // Built for every state-0 reply but started only for
                                         // codes 3 and 4. Its listener shows the status text at
                                         // the start of the 2000 ms run and hides it again at the
                                         // end.
                                         ObjectAnimator animator = AnimationUtils.createAnimator(mTvRegisterState, 3.0F)
                                                                .setDuration(2000L);
                                         animator.addListener(new AnimatorListenerAdapter() {
                                             @Override
                                             public void onAnimationStart(Animator animation) {
                                                 mTvRegisterState.setVisibility(View.VISIBLE);
                                                 super.onAnimationStart(animation);
                                             }

                                             @Override
                                             public void onAnimationEnd(Animator animation) {
                                                 super.onAnimationEnd(animation);
                                                 mTvRegisterState.setVisibility(View.INVISIBLE);
                                             }
                                         });

                                         if (res == 1) {
                                             ToastUtils.show(RegisterActivity.this, "注册成功！");
                                             // Success leaves the form by finishing this activity.
                                             finish();
                                         } else if (res == 3) {
                                             mTvRegisterState.setText("验证码错误！");
                                             animator.cancel();
                                             animator.start();
                                         } else if (res == 4) {
                                             mTvRegisterState.setText("帐号已存在！");
                                             animator.cancel();
                                             animator.start();
                                         } else {
                                             ToastUtils.show(RegisterActivity.this, "注册失败！");
                                         }
                                     } else {
                                         dismissProgressDialog();
                                     }
                                 } else {
                                     dismissProgressDialog();
                                 }
                             } else {
                                 dismissProgressDialog();
                             }
                         }
                     });
        }
    }

    /**
     * Only the phone is checked here; the code and password need not be filled yet.
     */
    private void sendVerificationCode() {
        String phone = mEditPhone.getText().toString();
        if (ContactValidator.isPhoneNumber(phone)) {
            showProgressDialog();
            // The trailing 1 is passed to sendVerifyCode as given. The reply takes the same
            // parse-then-main-thread path as registration.
            ApiClient.getInstance().sendVerifyCode(DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()), phone, 1).map(new Function<String, ApiResult>() {
                @Override
                public ApiResult apply(String json) throws Exception {
                    return new ApiResultParser().parse(json);
                }
            }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer() {
                         @Override
                         public void onError(Throwable e) {
                             dismissProgressDialog();
                             ToastUtils.show(RegisterActivity.this, "当前网络不给力，请检查网络后重试！");
                         }

                         @Override
                         public void onSubscribe(Disposable d) {

                         }

                         @Override
                         public void onNext(Object result) {
                             handleResult((ApiResult) result);
                         }

                         @Override
                         public void onComplete() {

                         }

                         private void handleResult(ApiResult result) {
                             if (result != null) {
                                 if (result.getState() == 0) {
                                     dismissProgressDialog();
                                     // Only msg 1 counts as sent: the button is disabled, focus
                                     // moves to the code field and the countdown starts. Codes 2,
                                     // 3 and any other value re-enable the button and show the
                                     // same failure toast.
                                     if (result.getMsg() == 1) {
                                         mTvGetRegisterCode.setEnabled(false);
                                         mEditIdCode.requestFocus();
                                         startCountDown();
                                     } else if (result.getMsg() == 2) {
                                         mTvGetRegisterCode.setEnabled(true);
                                         ToastUtils.show(RegisterActivity.this, "发送失败！");
                                     } else if (result.getMsg() == 3) {
                                         mTvGetRegisterCode.setEnabled(true);
                                         ToastUtils.show(RegisterActivity.this, "发送失败！");
                                     } else {
                                         mTvGetRegisterCode.setEnabled(true);
                                         ToastUtils.show(RegisterActivity.this, "发送失败！");
                                     }
                                 } else {
                                     // A nonzero state, like a null result, only closes the
                                     // dialog.
                                     dismissProgressDialog();
                                 }
                             } else {
                                 dismissProgressDialog();
                             }
                         }
                     });
        } else {
            // An invalid phone gets one of two messages: the wrong-number string when something
            // was typed, the no-number string when the field is empty.
            if (mEditPhone.getText()
                          .length() > 0) {
                ToastUtils.show(this, getString(R.string.string_account_register_wrong_phone));
            } else {
                ToastUtils.show(this, getString(R.string.string_account_register_no_phone));
            }
        }
    }

    private void startCountDown() {
        // intervalRange(60, 60, 0, 1 s) emits 60 values, 60 through 119, the first at once and
        // then one per second. The values are only logged; the display follows countDown. The
        // first tick shows 59S. The 60th tick sets 0S and, in the same call, resets the count and
        // replaces the text with the resend label.
        Observable.intervalRange(countDown, countDown, 0L, 1L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        countDown--;
                        LogUtil.log(TAG, "当前倒计时：" + countDown + "  " + aLong);
                        // The countdown background is applied on every tick and is swapped back
                        // only when the count reaches 0.
                        mTvGetRegisterCode.setBackgroundDrawable(ThemeManager.getInstance()
                                                                             .getResourceManager()
                                                                             .getDrawable(R.drawable.bg_account_tv_id_code_count_down));
                        mTvGetRegisterCode.setText(countDown + "S");
                        if (countDown == 0) {
                            // Reset so the next successful send starts a fresh 60-second count.
                            countDown = 60;
                            mTvGetRegisterCode.setEnabled(true);
                            mTvGetRegisterCode.setBackgroundDrawable(ThemeManager.getInstance()
                                                                                 .getResourceManager()
                                                                                 .getDrawable(R.drawable.bg_account_tv_id_code));
                            mTvGetRegisterCode.setText("重新发送");
                        }
                    }
                });
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    public void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The length is read before the input type changes, and the cursor is put back at
                // the end afterwards.
                int pos = mEditPwd.getText().length();
                // Checked shows the password as plain text; unchecked masks it.
                mEditPwd.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEditPwd.setSelection(pos);
            }
        });
        // Checking the box enables the button only when the other fields pass the same rules as
        // isInputValid. Unchecking always disables it.
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String idCode = mEditIdCode.getText()
                                               .toString();
                    String phone = mEditPhone.getText()
                                             .toString();
                    String pwd = mEditPwd.getText()
                                         .toString();
                    if (ContactValidator.isPhoneNumber(phone) && pwd.length() <= 20 && pwd.length() >= 6 && idCode.length() == 6) {
                        if (!mBtnRegister.isEnabled()) mBtnRegister.setEnabled(true);
                    }
                } else {
                    if (mBtnRegister.isEnabled()) mBtnRegister.setEnabled(false);
                }
            }
        });
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        });
        mEditIdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Phone, code and password edits re-evaluate the register button.
                updateRegisterButton();
            }
        });
        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        });
        // The status line starts hidden and becomes visible only while its flash animation runs.
        mTvRegisterState.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.img_back, R.id.btn_register, R.id.tv_login, R.id.tvGetRegisterCode})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_register:
                // Reachable only while the button is enabled, and doRegister still re-checks the
                // input.
                doRegister();
                break;
            case R.id.tv_login:
                // LoginActivity is opened without finishing this screen.
                openActivity(LoginActivity.class);
                break;
            case R.id.tvGetRegisterCode:
                sendVerificationCode();
                break;
        }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still pending is disposed at destroy and never closes the dialog, so it is
        // closed here with the screen.
        dismissProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while a register request is pending and its dialog is up marks the attempt
        // cancelled. The key is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && registering && progressDialog != null && progressDialog.isShowing()) {
            userCancelled = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }
}
