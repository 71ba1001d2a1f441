/*
 * Wires RegisterActivity's eight view fields by id, checking each view's type, and routes clicks
 * on the register button, code button, back image and login link to viewClicked. The four
 * clickable views are also kept here so unbind can detach their listeners. unbind clears every
 * field and listener and may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View btnRegisterView;
  private View getCodeView;
  private View backView;
  private View loginView;

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_account_phone, "field 'mEditPhone'", ClearEditText.class);
    target.mEditIdCode = Utils.findRequiredViewAsType(source, R.id.edit_account_code, "field 'mEditIdCode'", ClearEditText.class);
    target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'mEditPwd'", ClearEditText.class);
    target.mCbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'mCbShowPwd'", CheckBox.class);
    target.mCbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_user_protocol, "field 'mCbProtocol'", CheckBox.class);
    target.mTvRegisterState = Utils.findRequiredViewAsType(source, R.id.tv_register_state, "field 'mTvRegisterState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'viewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    btnRegisterView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on debounced views until a
    // task it posts to the main thread runs, so rapid repeat taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetRegisterCode, "field 'mTvGetRegisterCode' and method 'viewClicked'");
    target.mTvGetRegisterCode = Utils.castView(view, R.id.tvGetRegisterCode, "field 'mTvGetRegisterCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    // img_back and tv_login have no fields in the activity; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'viewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhone = null;
    target.mEditIdCode = null;
    target.mEditPwd = null;
    target.mCbShowPwd = null;
    target.mCbProtocol = null;
    target.mTvRegisterState = null;
    target.mBtnRegister = null;
    target.mTvGetRegisterCode = null;

    // Removing the listeners stops these views from reaching the activity through the click
    // handlers after unbind.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
