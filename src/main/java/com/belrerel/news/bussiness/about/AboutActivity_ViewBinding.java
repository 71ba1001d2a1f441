/*
 * Connects AboutActivity to its layout: it looks up the version text view as a typed field and
 * hooks the back image's clicks to viewClicked, passing the clicked view so the activity can
 * switch on its id.
 */
package com.belrerel.news.bussiness.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The back view has no field on the activity, so this reference is the only way unbind can reach
   * it to drop its listener.
   */
  private View imgBackView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersionName = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
