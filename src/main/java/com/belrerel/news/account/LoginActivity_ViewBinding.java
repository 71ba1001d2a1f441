/*
 * Connects LoginActivity's five fields and four clickable views to the layout root given to the
 * constructor, and undoes this in unbind. Each required view is found by id and cast where a field
 * needs a specific type. Each clickable view gets a debounced listener that calls
 * target.viewClicked with the tapped view. The four clicked views are kept in this object's own
 * fields so that unbind can detach their listeners; only the login button also has a field on the
 * activity.
 */
package com.belrerel.news.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewLogin;
    private View viewBack;
    private View viewRegister;
    private View viewForgetPwd;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_account_phone, "field 'mEditPhone'", ClearEditText.class);
        target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'mEditPwd'", ClearEditText.class);
        target.mCbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'mCbShowPwd'", CheckBox.class);
        target.mTvLoginState = Utils.findRequiredViewAsType(source, R.id.tv_login_state, "field 'mTvLoginState'", TextView.class);
        // The login button is looked up once and used twice: it is cast into mBtnLogin and given
        // the click listener. The description string names both uses, for the error that a missing
        // id raises.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'viewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'viewClicked'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'viewClicked'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields and each listener drops the references between the views,
        // this binding and the activity.
        target.mEditPhone = null;
        target.mEditPwd = null;
        target.mCbShowPwd = null;
        target.mTvLoginState = null;
        target.mBtnLogin = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
    }
}
