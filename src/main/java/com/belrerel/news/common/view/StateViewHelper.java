package com.belrerel.news.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the loading / empty / error / net error / custom state in place of a content view: the
 * state view takes the content view's slot in its parent, and a call with show false puts the
 * content back.
 * Used by BaseActivity and BaseFragment.
 */
public class StateViewHelper {

    private final View target;
    private View current;

    public StateViewHelper(View target) {
        // A swipe layout measures only the child it found first, so the state view takes the
        // slot of the whole swipe layout rather than of its child.
        this.target = target.getParent() instanceof SwipeRefreshLayout ? (View) target.getParent() : target;
        this.current = this.target;
    }

    /** The net error state's text. */
    public static final String NET_ERROR = "网络不可用，点击重试";

    /**
     * The bases' state calls: show true puts the state in the content's slot, false puts the
     * content back; a null helper (no content view yet) does nothing.
     */
    public static void showLoading(StateViewHelper helper, boolean show, String msg) {
        if (helper != null) {
            helper.show(show ? helper.createLoading(msg) : helper.target, null);
        }
    }

    public static void showMessage(StateViewHelper helper, boolean show, String msg, View.OnClickListener listener) {
        if (helper != null) {
            helper.show(show ? helper.createText(msg) : helper.target, listener);
        }
    }

    public static void showView(StateViewHelper helper, boolean show, View view, View.OnClickListener listener) {
        if (helper != null) {
            helper.show(show ? view : helper.target, listener);
        }
    }

    private View createLoading(String msg) {
        Context context = target.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            layout.addView(createText(msg));
        }
        return layout;
    }

    private TextView createText(String msg) {
        TextView textView = new TextView(target.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        return textView;
    }

    private void show(View view, View.OnClickListener listener) {
        if (view != target) {
            view.setOnClickListener(listener);
        }
        if (view == current) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null) {
            return;
        }
        ViewGroup.LayoutParams params = current.getLayoutParams();
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, params);
        current = view;
    }
}
