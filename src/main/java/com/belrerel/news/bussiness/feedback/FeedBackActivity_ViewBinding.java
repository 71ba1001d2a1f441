/*
 * Attaches the feedback activity's four views to its fields and routes clicks on the back and
 * submit views to viewClicked. Both clickable views are also kept in fields, so unbind can remove
 * their listeners. unbind clears the activity's fields and the listeners, and a second call
 * throws.
 */
package com.belrerel.news.bussiness.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View backView;

  private View submitView;

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // The view is found first and cast afterwards, because the same view serves both as a field
    // and as the click source. The description names both uses so that a missing id produces a
    // clear error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'viewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
    // submit normally triggers viewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    // Both text fields are bound by id and type only, with no listeners attached. The text watcher
    // is added later in the activity's initViews.
    target.mEditFeedContent = Utils.findRequiredViewAsType(source, R.id.edit_feed_content, "field 'mEditFeedContent'", EditText.class);
    target.mEditFeedContact = Utils.findRequiredViewAsType(source, R.id.edit_feed_contact_info, "field 'mEditFeedContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'viewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // The target reference is nulled before the fields, so any later unbind call fails right here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mEditFeedContent = null;
    target.mEditFeedContact = null;
    target.mBtnSubmit = null;

    // Removing the listeners drops their captured reference to the activity. The stored views are
    // then released as well.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
