/*
 * Connects JobSelectActivity's title, list and cancel view to the layout root given to the
 * constructor, and undoes that on unbind. The constructor assigns the two fields and routes
 * debounced cancel clicks to target.viewClicked; unbind clears the fields and the listener, and
 * throws if it is called a second time.
 */
package com.belrerel.news.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class JobSelectActivity_ViewBinding implements Unbinder {
    private JobSelectActivity target;

    /**
     * Kept only so that unbind can detach the cancel view's listener; the activity has no field
     * for this view.
     */
    private View viewCancel;

    public JobSelectActivity_ViewBinding(final JobSelectActivity target, View source) {
        this.target = target;

        View view;
        target.mJobRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'mJobRecyclerView'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'viewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        JobSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mJobRecyclerView = null;
        target.mTvTitle = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
