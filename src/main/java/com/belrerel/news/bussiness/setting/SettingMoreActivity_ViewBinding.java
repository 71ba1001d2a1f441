/*
 * Connects the settings screen's layout to its activity and sends its clicks to one handler. The
 * constructor looks up seven views by id. It stores the quit and switch-account views in the
 * activity's TextView fields, keeps each clicked view in its own private field, and gives each one
 * a DebouncingOnClickListener that calls viewClicked. unbind undoes this exactly once: it clears
 * the activity's fields, removes every listener and drops every reference, and it throws if it is
 * called again.
 */
package com.belrerel.news.bussiness.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class SettingMoreActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here is how a second unbind call is
     * detected.
     */
    private SettingMoreActivity target;

    /**
     * These references exist only so unbind can remove the listeners it attached; the activity
     * never sees them.
     */
    private View viewImgBack;
    private View viewTvUserQuit;
    private View viewRlChangPwd;
    private View viewTvUserSwitchAccount;
    private View viewRlFeedBack;
    private View viewRlCheckUpdate;
    private View viewRlAbout;

    public SettingMoreActivity_ViewBinding(final SettingMoreActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, and the quoted text names
        // the field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.tv_user_quit, "field 'mTvQuitAccount' and method 'viewClicked'");
        target.mTvQuitAccount = Utils.castView(view, R.id.tv_user_quit, "field 'mTvQuitAccount'", TextView.class);
        viewTvUserQuit = view;
        // The debouncing listener drops a tap that comes too soon after a previous one, so a fast
        // double tap calls viewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_switch_account, "field 'mTvSwitchAccount' and method 'viewClicked'");
        target.mTvSwitchAccount = Utils.castView(view, R.id.tv_user_switch_account, "field 'mTvSwitchAccount'", TextView.class);
        viewTvUserSwitchAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        // From here on, the views have no field on the activity; only their click goes to
        // viewClicked, which must tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_chang_pwd, "method 'viewClicked'");
        viewRlChangPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feed_back, "method 'viewClicked'");
        viewRlFeedBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'viewClicked'");
        viewRlCheckUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'viewClicked'");
        viewRlAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the cleanup below can
        // still reach the activity while a repeated call already sees null.
        SettingMoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvQuitAccount = null;
        target.mTvSwitchAccount = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity after unbinding.
        viewTvUserQuit.setOnClickListener(null);
        viewTvUserQuit = null;
        viewTvUserSwitchAccount.setOnClickListener(null);
        viewTvUserSwitchAccount = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewRlChangPwd.setOnClickListener(null);
        viewRlChangPwd = null;
        viewRlFeedBack.setOnClickListener(null);
        viewRlFeedBack = null;
        viewRlCheckUpdate.setOnClickListener(null);
        viewRlCheckUpdate = null;
        viewRlAbout.setOnClickListener(null);
        viewRlAbout = null;
    }
}
