package com.belrerel.news;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.news.widget.refresh.XRecyclerView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding and driving views the way a user reaches them: texts on screen, list rows, the end
 * of a list and the pull gesture's end.
 */
public final class TestViews {

    private TestViews() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under view (view itself included), or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view reading the text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the shown text: the touch lands on the text view or, when that takes no clicks, on
     * the nearest enclosing view that does.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A tap, then the frame after it (the click listeners take one click per frame). */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The non-empty texts of the visible text views under view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            if (view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Rows of the list's own adapter (the wrapper adds the refresh header and the footer). */
    public static int rows(XRecyclerView list) {
        return list == null || list.getWrapAdapter() == null ? -1 : list.getWrapAdapter().getItemCount() - 2;
    }

    /** The row of the list's own adapter at position (the footer at rows()), scrolled into view. */
    public static View showRow(XRecyclerView list, int position) {
        list.scrollToPosition(position + 1);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position + 1);
        assertNotNull("row " + position, row);
        return row;
    }

    /** The text of the given view in each row from..to (exclusive) of the list. */
    public static List<String> rowTexts(XRecyclerView list, int from, int to, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i < to; i++) {
            texts.add(((TextView) showRow(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row at position of a plain list, scrolled into view. */
    public static View showRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    /** Scrolls to the end and lets the scroll come to rest, as a fling to the bottom does. */
    public static void loadMore(XRecyclerView list) {
        list.scrollToPosition(list.getWrapAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** What the swipe gesture ends in: the layout's refresh listener. */
    public static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** What the list's own pull gesture ends in: its loading listener's refresh. */
    public static void pull(XRecyclerView list) {
        ((XRecyclerView.LoadingListener) ReflectionHelpers.getField(list, "mLoadingListener")).onRefresh();
    }
}
