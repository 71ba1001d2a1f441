/*
 * Entry screen for account and app settings. On start it reads the current phone number from
 * UserManager and the saved avatar path from UserPrefs, and it hides the quit and switch-account
 * entries when there is no number. Clicks reach viewClicked, which opens other screens, shows a
 * toast or opens one of two dialogs. The quit dialog posts event type 4 on EventBus and closes the
 * screen; the switch-account dialog shows the stored avatar and number and can open registration.
 * Both dialogs read fields that loadAccountInfo fills on start.
 */
package com.belrerel.news.bussiness.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.account.FindPwdActivity;
import com.belrerel.news.account.RegisterActivity;
import com.belrerel.news.account.UserManager;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.account.prefs.UserPrefs;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.bussiness.about.AboutActivity;
import com.belrerel.news.bussiness.feedback.FeedBackActivity;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 系统设置页面入口页面，统一进入各个子页面进行具体设置
 */
public class SettingMoreActivity extends BaseActivity2 {

    /**
     * Hidden together with mTvQuitAccount when no account is loaded, so the switch dialog is not
     * reached by a tap without a number to show.
     */
    @BindView(R.id.tv_user_switch_account)
    TextView mTvSwitchAccount;               // 切换账号Tv

    @BindView(R.id.tv_user_quit)
    TextView mTvQuitAccount;                 // 退出登录Tv


    /**
     * Stays null unless getCurrentTel returns a non-empty value; initViews treats null as no
     * account.
     */
    private String currentAccount;           // 当前账号
    /**
     * Set only when the stored UserInfo has a non-empty icon path. While null, the switch dialog
     * keeps its layout's default image.
     */
    private String avatarPath;               // 头像图片路径



    /*********************************************************************************
     *
     * Protected 方法
     *
     ********************************************************************************/

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent activityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_more;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {
        // 加载账号信息
        loadAccountInfo();

        // TextUtils.isEmpty covers both null and "", so for example getCurrentTel() returning ""
        // also leaves currentAccount null and hides both entries.
        if (currentAccount == null) {
            mTvQuitAccount.setVisibility(View.GONE);
            mTvSwitchAccount.setVisibility(View.GONE);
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
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    /************************************************************************************************
     *
     * Private 方法
     *
     ***********************************************************************************************/

    /**
     * 加载账号信息
     */
    private void loadAccountInfo() {
        if (!TextUtils.isEmpty(UserManager.getInstance().getCurrentTel())) {
            currentAccount = UserManager.getInstance().getCurrentTel();
            UserInfo userInfo = UserPrefs.loadUserInfo(UserManager.getInstance().getCurrentTel());

            // If loadUserInfo returns null, getIconPath throws NullPointerException inside this
            // try, and the catch swallows it. currentAccount is then set but avatarPath stays
            // null.
            try {
                if (!TextUtils.isEmpty(userInfo.getIconPath())) {
                    avatarPath = userInfo.getIconPath();
                    BitmapFactory.decodeFile(userInfo.getIconPath());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示退出登录Dialog
     */
    private void showQuitDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppDialog);
        View dialogView = View.inflate(this, R.layout.dialog_user_quit, null);

        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_quit);
        // The event carries only type 4 and no payload. This screen does not change UserManager
        // itself, so the logout is left to whatever receives the event.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出登陆
                EventBus.getDefault().post(new BaseEvent<>(4));
                // The dialog is dismissed before finish so a showing dialog is not left on a
                // finishing activity's window.
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(dialogView);
        // The width is fixed at 275dp, converted to pixels through the app instance, and the
        // height wraps the content.
        dialog.getWindow().setLayout(DisplayUtils.dp2px(SyezonNewsApp.getInstance(), 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 显示更换账号Dialog
     */
    private void showSwitchAccountDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppDialog);
        View dialogView = View.inflate(this, R.layout.dialog_switch_account, null);

        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 图片显示
        CircleImageView imgUserIcon = (CircleImageView) dialogView.findViewById(R.id.img_user_icon);
        try {
            // decodeFile returns null for a file it cannot read or decode, and
            // setImageBitmap(null) then clears the image. With avatarPath null, the layout's own
            // image stays.
            if (avatarPath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                imgUserIcon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {

        }

        // 电话内容
        TextView tvTel = (TextView) dialogView.findViewById(R.id.tv_current_user_tel);
        // The entry that opens this dialog is hidden when currentAccount is null.
        tvTel.setText(currentAccount);

        // 另创新账号
        TextView tvCreateNewAccount = (TextView) dialogView.findViewById(R.id.tv_create_new_account);
        tvCreateNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens first, then the dialog is dismissed and this screen finished,
                // so pressing back from registration skips this page.
                openActivity(RegisterActivity.class);
                dialog.dismiss();
                finish();
            }
        });

        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(DisplayUtils.dp2px(SyezonNewsApp.getInstance(), 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /*********************************************************************************
     *
     * 订阅/监听方法
     *
     ********************************************************************************/

    /**
     * 点击事件监听
     */
    @OnClick({R.id.img_back, R.id.rl_about, R.id.rl_chang_pwd, R.id.rl_feed_back,
            R.id.rl_check_update, R.id.tv_user_quit, R.id.tv_user_switch_account})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_feed_back:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.rl_about:
                openActivity(AboutActivity.class);
                break;
            case R.id.rl_chang_pwd:
                openActivity(FindPwdActivity.class);
                break;
            case R.id.rl_check_update:
                ToastUtils.show(this, "已是最新版本！");
                break;
            case R.id.tv_user_quit:
                showQuitDialog();
                break;
            case R.id.tv_user_switch_account:

                // 弹出切换账号
                showSwitchAccountDialog();

                break;
            default:
                break;
        }
    }
}
