/*
 * Connects FindPwdActivity's fields and click handling to the views under a given layout root. The
 * constructor finds each required view by id, assigns it to the activity's field, and gives each
 * clickable view a debounced listener, keeping its own reference to each one; unbind undoes all of
 * this.
 */
package com.belrerel.news.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.ClearEditText;

public class FindPwdActivity_ViewBinding implements Unbinder {
    private FindPwdActivity target;

    private View viewGetFindPwdCode;
    private View viewFindPwdNext;
    private View viewBack;

    /**
     * A missing id makes the lookup fail with its description string, so the layout must have all
     * five views. The code text, the next button and the back image all call the same
     * target.viewClicked(v), which receives the tapped view to tell them apart.
     */
    public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
        this.target = target;

        View view;
        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_account_phone, "field 'mEditPhone'", ClearEditText.class);
        target.mEditFindCode = Utils.findRequiredViewAsType(source, R.id.edit_account_code, "field 'mEditFindCode'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tvGetFindPwdCode, "field 'mTvGetFindPwdCode' and method 'viewClicked'");
        target.mTvGetFindPwdCode = Utils.castView(view, R.id.tvGetFindPwdCode, "field 'mTvGetFindPwdCode'", TextView.class);
        viewGetFindPwdCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_find_pwd_next, "field 'mBtnFindPwdNext' and method 'viewClicked'");
        target.mBtnFindPwdNext = Utils.castView(view, R.id.btn_find_pwd_next, "field 'mBtnFindPwdNext'", Button.class);
        viewFindPwdNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        // The back image has no field on the activity; only this binding holds it, so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FindPwdActivity target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPhone = null;
        target.mEditFindCode = null;
        target.mTvGetFindPwdCode = null;
        target.mBtnFindPwdNext = null;

        viewGetFindPwdCode.setOnClickListener(null);
        viewGetFindPwdCode = null;
        viewFindPwdNext.setOnClickListener(null);
        viewFindPwdNext = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
