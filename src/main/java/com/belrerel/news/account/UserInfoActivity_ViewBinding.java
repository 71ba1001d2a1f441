/*
 * Connects a UserInfoActivity to its inflated layout. The constructor looks up eight display views
 * and assigns them into the activity's fields. It then finds the save button, the back button and
 * eight editable rows, and routes a tap on any of them to the activity's single viewClicked
 * method. The clickable views are kept in fields so that unbind can detach their listeners and
 * release every reference. Unbind may be called only once per binding.
 */
package com.belrerel.news.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private UserInfoActivity target;

    /**
     * Each clickable view is held only so unbind can remove the listener the constructor installed
     * on it.
     */
    private View saveView;

    private View backView;

    private View userIconView;

    private View nickNameView;

    private View birthdayView;

    private View sexView;

    private View weChatView;

    private View telView;

    private View jobView;

    private View eduView;

    /**
     * Each lookup throws IllegalStateException if the id is missing or the view has the wrong
     * type, with the quoted description in the message. A layout change that drops or retypes a
     * view therefore fails at bind time rather than later as a null field.
     */
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // The activity's fields are assigned directly from here, so they cannot be private.
        target.mImageUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mImageUserIcon'", CircleImageView.class);
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mTvNickName'", TextView.class);
        target.mTvBirthDay = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'mTvBirthDay'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'mTvSex'", TextView.class);
        target.mTvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_user_wechat, "field 'mTvWeChat'", TextView.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_user_tel, "field 'mTvTel'", TextView.class);
        target.mTvJob = Utils.findRequiredViewAsType(source, R.id.tv_user_job, "field 'mTvJob'", TextView.class);
        target.mTvEdu = Utils.findRequiredViewAsType(source, R.id.tv_user_edu, "field 'mTvEdu'", TextView.class);
        // The save view serves two roles, so it is looked up once, then both cast into the field
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSaveUserInfo' and method 'viewClicked'");
        target.mTvSaveUserInfo = Utils.castView(view, R.id.tv_save, "field 'mTvSaveUserInfo'", TextView.class);
        saveView = view;
        // Every listener forwards the tapped view itself, so viewClicked can tell the ten sources
        // apart only through v. The debouncing base class filters rapid repeated taps before
        // doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        // Back and the row containers have no field in the activity; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        // Each row container, not the TextView inside it, receives the click, so a tap anywhere on
        // the row reaches viewClicked.
        view = Utils.findRequiredView(source, R.id.rl_user_icon, "method 'viewClicked'");
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_nickname, "method 'viewClicked'");
        nickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_birthday, "method 'viewClicked'");
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_sex, "method 'viewClicked'");
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_wechat, "method 'viewClicked'");
        weChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_tel, "method 'viewClicked'");
        telView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_job, "method 'viewClicked'");
        jobView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_edu, "method 'viewClicked'");
        eduView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind fails fast instead of dereferencing listener fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the rest, so the guard above catches any later repeat call.
        this.target = null;

        // Clearing the activity's view fields lets the view tree be collected even if the activity
        // object lives on.
        target.mImageUserIcon = null;
        target.mTvNickName = null;
        target.mTvBirthDay = null;
        target.mTvSex = null;
        target.mTvWeChat = null;
        target.mTvTel = null;
        target.mTvJob = null;
        target.mTvEdu = null;
        target.mTvSaveUserInfo = null;

        // Removing each listener drops the anonymous objects that hold the activity; then the view
        // reference is released too.
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
        userIconView.setOnClickListener(null);
        userIconView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        weChatView.setOnClickListener(null);
        weChatView = null;
        telView.setOnClickListener(null);
        telView = null;
        jobView.setOnClickListener(null);
        jobView = null;
        eduView.setOnClickListener(null);
        eduView = null;
    }
}
