/*
 * Collects feedback text and a contact detail, checks them, and posts them together with the
 * device id and device info. initViews keeps the submit button disabled until the contact field
 * has text. Clicks reach viewClicked through the view binding. submitFeedback validates the
 * content, then the contact's presence, then its format, and only then builds the request. The
 * request is subscribed on the io scheduler, its result is observed on the main thread, and the
 * stream is tied to the DESTROY event. A success shows a toast and closes the screen; any error
 * shows the network toast.
 */
package com.belrerel.news.bussiness.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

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
import com.belrerel.news.util.ContactValidator;
import com.belrerel.news.util.DeviceUtils;
import com.belrerel.news.util.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description:意见反馈
 */

public class FeedBackActivity extends BaseActivity2 {

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.edit_feed_content)
    EditText mEditFeedContent;
    @BindView(R.id.edit_feed_contact_info)
    EditText mEditFeedContact;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    protected void onEvent(BaseEvent baseEvent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent activityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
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
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {
        // The button starts disabled because the contact field starts empty. Only the contact
        // field is watched, so the button can be enabled while the content is empty;
        // submitFeedback checks the content separately.
        mBtnSubmit.setEnabled(false);
        mEditFeedContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // TextUtils.isEmpty treats both null and "" as empty. A single space counts as
                // text and enables the button.
                if (!TextUtils.isEmpty(charSequence)) {
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.img_back, R.id.btn_submit})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.btn_submit:
                submitFeedback();
                break;

            default:
                break;
        }
    }

    private void submitFeedback() {
        String content = mEditFeedContent.getText().toString();
        // The checks run in order, and the first one that fails shows its toast and stops the
        // submission.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, " 请输入反馈内容！");
            return;
        }

        String contact = mEditFeedContact.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.show(this, " 请输入联系方式！");
            return;
        }

        if (!isValidContact(contact)) {
            ToastUtils.show(this, " 请输入正确的联系方式！");
            return;
        }

        // bindUntilEvent(DESTROY) disposes the stream when the activity is destroyed. The toast
        // and finish() then never run on a destroyed screen.
        buildFeedbackRequest(DeviceUtils.getDeviceInfo(mContext), content, contact)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // Only a msg value of 1 counts as success. A null result or any other
                        // value leaves the screen open and shows no message.
                        if (apiResult == null || apiResult.getMsg() != 1) {
                            return;
                        }

                        ToastUtils.show(mContext, " 提交成功！");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request or parse shows the network toast instead of crashing.
                        ToastUtils.show(mContext, "当前网络不给力，请检查网络后重试！");
                    }
                });
    }

    // A contact is accepted if it matches any of the supported formats.
    private boolean isValidContact(String contact) {
        if (TextUtils.isEmpty(contact)) {
            return false;
        }
        // Every validator runs, even after one has matched. The result is true if at least one of
        // them accepts the contact.
        boolean flag = false;
        if (ContactValidator.isMobileNumber(contact)) {
            flag = true;
        }
        if (ContactValidator.isPhoneNumber(contact)) {
            flag = true;
        }
        if (ContactValidator.isQqNumber(contact)) {
            flag = true;
        }
        if (ContactValidator.isWechatId(contact)) {
            flag = true;
        }
        return flag;
    }

    private Observable<ApiResult> buildFeedbackRequest(String deviceInfo, String content, String contact) {
        // The arguments go in the order device id, device info, contact, content. This differs
        // from this method's own parameter order of content then contact.
        return ApiClient.getInstance().postFeedback(
                DeviceUtils.getDeviceId(SyezonNewsApp.getInstance()),
                deviceInfo, contact, content)
                .map(new Function<String, ApiResult>() {
                    @Override
                    public ApiResult apply(String s) throws Exception {
                        // A new parser is created for each response, and the raw body string
                        // becomes the ApiResult checked by the success consumer.
                        return new ApiResultParser().parse(s);
                    }
                });
    }
}
