/*
 * Connects UserEduSelectActivity to the nine clickable views of its layout and later disconnects
 * them. The constructor finds each view in source by id, keeps it in a field, and gives it a click
 * listener that forwards to target.viewClicked. unbind removes every listener and drops every
 * reference. The layout must already be in place when the constructor runs, and unbind may be
 * called only once.
 */
package com.belrerel.news.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class UserEduSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind and null afterwards; unbind relies on that null to detect a
   * second call.
   */
  private UserEduSelectActivity target;

  /**
   * Each view is kept in a field only so that unbind can reach the same view again and remove its
   * listener.
   */
  private View cancelView;

  private View elementaryView;

  private View middleView;

  private View highView;

  private View juniorView;

  private View bachelorView;

  private View masterView;

  private View phdView;

  private View otherView;

  public UserEduSelectActivity_ViewBinding(final UserEduSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The text names the method that
    // needed the view and is used only in that error message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'viewClicked'");
    cancelView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap runs viewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed on, so viewClicked tells the rows apart by its id.
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_elementary, "method 'viewClicked'");
    elementaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_middle, "method 'viewClicked'");
    middleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_high, "method 'viewClicked'");
    highView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_junior, "method 'viewClicked'");
    juniorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_bachelor, "method 'viewClicked'");
    bachelorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_master, "method 'viewClicked'");
    masterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_phd, "method 'viewClicked'");
    phdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_edu_other, "method 'viewClicked'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserEduSelectActivity target = this.target;
    // A second call fails here, before it could reach the view fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binder as used, even if a later step throws.
    this.target = null;

    // Each listener holds the activity it was built with. Removing the listeners lets the views
    // stop keeping the activity reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    elementaryView.setOnClickListener(null);
    elementaryView = null;
    middleView.setOnClickListener(null);
    middleView = null;
    highView.setOnClickListener(null);
    highView = null;
    juniorView.setOnClickListener(null);
    juniorView = null;
    bachelorView.setOnClickListener(null);
    bachelorView = null;
    masterView.setOnClickListener(null);
    masterView = null;
    phdView.setOnClickListener(null);
    phdView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
