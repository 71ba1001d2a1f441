/*
 * Connects WebErrorReportActivity to its layout. The constructor looks up each required view in
 * the source view, fills the activity's two view fields and attaches listeners that forward clicks
 * and check changes to the activity's handler methods. Each view that received a listener is also
 * kept in its own field, so unbind can detach every listener and drop every reference. Unbind
 * works once per binding; a second call throws.
 */
package com.belrerel.news.web;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class WebErrorReportActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private WebErrorReportActivity target;

    /**
     * These views received listeners and are held only so unbind can remove those listeners.
     */
    private View view2131624095;
    private View view2131624186;
    private View view2131624187;
    private View view2131624188;
    private View view2131624189;
    private View view2131624190;
    private View view2131624191;
    private View view2131624192;
    private View view2131624070;

    public WebErrorReportActivity_ViewBinding(final WebErrorReportActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups fail with the quoted description if the view is absent, so
        // every listed id must exist in the activity's layout.
        target.mRgNewsErrorType = Utils.findRequiredViewAsType(source, R.id.rg_error_type, "field 'mRgNewsErrorType'", RadioGroup.class);
        // The submit button is both a field and a click target, so one lookup serves both
        // purposes: the view is cast into mBtnSubmit and also stored for unbind.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'viewClicked'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        view2131624095 = view;
        // The debouncing listener drops clicks that repeat in quick succession, so a fast double
        // tap on submit reaches viewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        // Each radio button gets its own listener, which passes both the button and its new
        // checked state. This is why radioButtonClicked sees the old choice being unchecked as
        // well as the new one being checked.
        view2131624186 = view = Utils.findRequiredView(source, R.id.rb_error_yellow, "method 'radioButtonClicked'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.radioButtonClicked(p0, p1);
            }
        });
        view2131624187 = view = Utils.findRequiredView(source, R.id.rb_error_ad, "method 'radioButtonClicked'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.radioButtonClicked(p0, p1);
            }
        });
        view2131624188 = view = Utils.findRequiredView(source, R.id.rb_error_big_title, "method 'radioButtonClicked'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.radioButtonClicked(p0, p1);
            }
        });
        view2131624189 = view = Utils.findRequiredView(source, R.id.rb_error_big_repeat, "method 'radioButtonClicked'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.radioButtonClicked(p0, p1);
            }
        });
        view2131624190 = view = Utils.findRequiredView(source, R.id.rb_error_letter_wrong, "method 'radioButtonClicked'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.radioButtonClicked(p0, p1);
            }
        });
        view2131624191 = view = Utils.findRequiredView(source, R.id.rb_error_content_layout_error, "method 'radioButtonClicked'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.radioButtonClicked(p0, p1);
            }
        });
        view2131624192 = view = Utils.findRequiredView(source, R.id.rb_error_other, "method 'radioButtonClicked'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.radioButtonClicked(p0, p1);
            }
        });
        // The back image has no field in the activity; it is looked up only to route its clicks to
        // viewClicked.
        view2131624070 = view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebErrorReportActivity target = this.target;
        // Because target is nulled before anything else, a repeated unbind fails here instead of
        // touching references that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRgNewsErrorType = null;
        target.mBtnSubmit = null;

        // Removing each listener breaks the link from the views back to the activity before the
        // stored view references are dropped.
        view2131624095.setOnClickListener(null);
        view2131624095 = null;
        ((CompoundButton) view2131624186).setOnCheckedChangeListener(null);
        view2131624186 = null;
        ((CompoundButton) view2131624187).setOnCheckedChangeListener(null);
        view2131624187 = null;
        ((CompoundButton) view2131624188).setOnCheckedChangeListener(null);
        view2131624188 = null;
        ((CompoundButton) view2131624189).setOnCheckedChangeListener(null);
        view2131624189 = null;
        ((CompoundButton) view2131624190).setOnCheckedChangeListener(null);
        view2131624190 = null;
        ((CompoundButton) view2131624191).setOnCheckedChangeListener(null);
        view2131624191 = null;
        ((CompoundButton) view2131624192).setOnCheckedChangeListener(null);
        view2131624192 = null;
        view2131624070.setOnClickListener(null);
        view2131624070 = null;
    }
}
