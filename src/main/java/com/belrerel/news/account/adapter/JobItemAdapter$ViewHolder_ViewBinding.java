/*
 * Fills and clears the two view fields of a JobItemAdapter row holder by id. ButterKnife.bind in
 * the holder's constructor reaches this class by its name.
 */
package com.belrerel.news.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class JobItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private JobItemAdapter.ViewHolder target;

    public JobItemAdapter$ViewHolder_ViewBinding(JobItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks either id or holds a view of another type.
        target.mJobName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'mJobName'", TextView.class);
        target.imgRightMore = Utils.findRequiredViewAsType(source, R.id.img_right_more, "field 'imgRightMore'", ImageView.class);
    }

    @Override
    public void unbind() {
        JobItemAdapter.ViewHolder target = this.target;
        // Only one unbind is allowed per binding; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mJobName = null;
        target.imgRightMore = null;
    }
}
