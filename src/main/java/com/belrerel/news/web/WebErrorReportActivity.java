/*
 * Lets the user pick one reason why a news item is wrong and sends that reason to the server. The
 * news id comes in through readArguments. Each radio-button check stores a numeric error type and
 * enables submit. Submitting checks both values before building a request, whose raw string reply
 * is parsed into an ApiResult. The request runs on the io scheduler, its result comes back on the
 * main thread, and delivery stops once the activity is destroyed, so the toasts and finish() in
 * the observer only act on a live screen.
 */
package com.belrerel.news.web;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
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

/**
 * Description : 快讯详情点击错误页面
 */
public class WebErrorReportActivity extends BaseActivity2 {
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;//提交
    @BindView(R.id.rg_error_type)
    RadioGroup mRgNewsErrorType;//群组按钮

    /**
     * Zero means no id was passed in. readArguments falls back to it, and submitReport then
     * refuses to send.
     */
    private long newsId;//错误新闻ID
    /**
     * Stays 0 until a radio button is checked, which keeps submitReport from sending before a
     * reason is chosen.
     */
    private int errorType = 0;//错误类型 0 无效类型 1 标黄 2 广告 3 标题有误 4 重复 5 文字有误 6 排版错误 7 其他

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_error_report;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void readArguments(Bundle bundle) {
        newsId = bundle.getLong("error_news_id", 0);
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnCheckedChanged({R.id.rb_error_yellow, R.id.rb_error_ad,
            R.id.rb_error_big_title, R.id.rb_error_big_repeat,
            R.id.rb_error_letter_wrong, R.id.rb_error_content_layout_error,
            R.id.rb_error_other})
    public void radioButtonClicked(CompoundButton button, boolean checked) {
        // the previously selected button reports its unchecking too; only the newly checked one counts
        if (!checked) {
            return;
        }
        // Each button id maps to a fixed type from 1 to 7; for example, rb_error_ad gives 2. Any
        // other id resets the type to 0, which submitReport rejects even though the button below
        // still gets enabled.
        switch (button.getId()) {
            case R.id.rb_error_yellow: {//标黄
                errorType = 1;
                break;
            }
            case R.id.rb_error_ad: {//广告
                errorType = 2;
                break;
            }
            case R.id.rb_error_big_title: {//标题有误
                errorType = 3;
                break;
            }
            case R.id.rb_error_big_repeat: {//重复
                errorType = 4;
                break;
            }
            case R.id.rb_error_letter_wrong: {//文字有误
                errorType = 5;
                break;
            }
            case R.id.rb_error_content_layout_error: {//排版错误
                errorType = 6;
                break;
            }
            case R.id.rb_error_other: {//其他
                errorType = 7;
                break;
            }
            default: {
                errorType = 0;//无效类型
            }
        }
        // Submit becomes usable only once some reason has been checked.
        mBtnSubmit.setEnabled(true);
    }

    @OnClick({R.id.img_back, R.id.btn_submit})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back: {
                finish();
                break;
            }
            case R.id.btn_submit: {//提交错误
                submitReport();
                break;
            }
        }
    }

    /**
     * 提交错误
     */
    private void submitReport() {
        // Both checks catch default values. For example, a page opened without error_news_id keeps
        // newsId 0 and only shows the parameter-error toast.
        if(errorType == 0 || newsId == 0){
            ToastUtils.show(WebErrorReportActivity.this, " 参数错误！");
            return;
        }
        // The user id and token are sent as empty strings, so only the device id and the device
        // info identify the sender.
        createReportRequest(DeviceUtils.getDeviceId(this), "", "", newsId, errorType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResult value) {
                        // Only msg 1 counts as accepted, and then the page closes. A null result
                        // or any other value leaves the page open with a toast, as does an error.
                        if (value != null && value.getMsg() == 1) {
                            ToastUtils.show(WebErrorReportActivity.this.mContext, " 提交成功！");
                            finish();
                        } else {
                            ToastUtils.show(WebErrorReportActivity.this.mContext, " 提交失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(WebErrorReportActivity.this.mContext, "当前网络不给力，请检查网络后重试！");
                    }
                });
    }

    /**
     * Wraps the API call so that a new ApiResultParser turns each String body into an ApiResult.
     * The device info comes from the application instance, not from this activity.
     */
    private Observable<ApiResult> createReportRequest(String device, String userId, String token, long newsId, int errorType) {
        return ApiClient.getInstance().reportNewsError(DeviceUtils.getDeviceInfo(SyezonNewsApp.getInstance()), device, userId, token, newsId, errorType)
                .map(new Function<String, ApiResult>() {
                    @Override
                    public ApiResult apply(String s) throws Exception {
                        return new ApiResultParser().parse(s);
                    }
                });
    }

}
