/*
 * Binds the splash activity's image view to its field and routes the image's clicks to
 * onSplashClicked through a debounced listener; unbind reverses both and can run only once.
 */
package com.belrerel.news.bussiness;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the target's field has been
   * cleared.
   */
  private View splashView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_splash, "field 'mImgSplash' and method 'onSplashClicked'");
    target.mImgSplash = Utils.castView(view, R.id.img_splash, "field 'mImgSplash'", ImageView.class);
    splashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSplashClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgSplash = null;

    splashView.setOnClickListener(null);
    splashView = null;
  }
}
