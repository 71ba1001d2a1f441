/*
 * Connects ChangePwdActivity's annotated fields and click handler to the inflated layout. The two
 * password fields and two checkboxes are only assigned. The submit button and the back image also
 * get debouncing listeners that forward to viewClicked. unbind clears the fields and both
 * listeners, and may run only once.
 */
package com.belrerel.news.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.ClearEditText;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View viewImgBack;

  private View viewBtnChangePwd;

  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    target.mEditAccountPwd = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'mEditAccountPwd'", ClearEditText.class);
    target.mEditAccountConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edit_account_confirm_pwd, "field 'mEditAccountConfirmPwd'", ClearEditText.class);
    target.mCbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'mCbShowPwd'", CheckBox.class);
    target.mCbConfirmShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_confirm_pwd, "field 'mCbConfirmShowPwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_change_pwd, "field 'mBtnConfirm' and method 'viewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_change_pwd, "field 'mBtnConfirm'", Button.class);
    viewBtnChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The back image has a click handler but no field, so only the view reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    // Calling unbind a second time throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditAccountPwd = null;
    target.mEditAccountConfirmPwd = null;
    target.mCbShowPwd = null;
    target.mCbConfirmShowPwd = null;
    target.mBtnConfirm = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which reference the
    // activity.
    viewBtnChangePwd.setOnClickListener(null);
    viewBtnChangePwd = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
