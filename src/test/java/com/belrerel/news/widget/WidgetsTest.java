/*
 * Puts XRecyclerView in a plain activity with a 20-row adapter and a listener that only counts its
 * refresh and load-more calls. Scroll stops are made by jumping to a position and then reporting
 * the idle scroll state by hand, and pulls are faked with a sequence of touch events. The tests
 * read the two counters and the footer texts to check when the list asks for more, when it stops
 * asking and when a refresh opens paging again. A last test checks that SwitchButton's no-event
 * setters change its state without calling the change listener.
 */
package com.belrerel.news.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.widget.refresh.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.belrerel.news.TestViews.idle;
import static com.belrerel.news.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The list with pull-to-refresh and load-more, set up as the app's lists set it up, and the
 * switch of the Me and settings screens.
 */
public class WidgetsTest extends AppTestBase {

    private Activity activity;
    private XRecyclerView list;
    /**
     * JUnit makes a new instance for each test, so both counters start at zero in every test.
     */
    private int loads;
    private int refreshes;

    @Before
    public void showList() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows(20));
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        // Lets layout run before any test scrolls or touches the list.
        idle();
    }

    private void scrollStops(int position) {
        list.scrollToPosition(position);
        idle();
        // The jump itself reports no scroll state, so the idle state the list reacts to is
        // delivered directly.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle();
    }

    private void pullDown() {
        // The drag goes from y 100 down to 700 in 20 moves of 30 px, idling after each so the list
        // can follow it before the finger lifts.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 100 + i * 30, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void loadsMoreOnceAtTheEndAndStopsAfterNoMore() {
        scrollStops(0);
        assertEquals(0, loads);
        // Position 21 lies past the adapter's 20 rows, at the end of the list.
        scrollStops(21);
        assertEquals(1, loads);
        // still loading: the end reached again asks for nothing, and the footer says it loads
        scrollStops(21);
        assertEquals(1, loads);
        assertTrue(texts(list).contains("正在加载..."));
        // Ends the pending load, so the next stop at the end asks again.
        list.loadMoreComplete();
        scrollStops(21);
        assertEquals(2, loads);
        // Once no more pages are flagged, reaching the end asks for nothing and the footer shows
        // the end text instead.
        list.setNoMore(true);
        scrollStops(21);
        assertEquals(2, loads);
        assertTrue(texts(list).contains("没有更多了"));
    }

    @Test
    public void pullRefreshesAndReopensPaging() {
        scrollStops(21);
        list.setNoMore(true);
        list.scrollToPosition(0);
        idle();
        pullDown();
        assertEquals(1, refreshes);
        // Ends the load started by the first stop at the end; without it the list would still
        // count as loading and the next stop would not ask.
        list.loadMoreComplete();
        // a list reloaded from the top may have more pages again
        scrollStops(21);
        assertEquals(2, loads);
        list.loadMoreComplete();

        // With pull-to-refresh off, the same drag must leave the refresh count at one.
        list.setPullRefreshEnabled(false);
        list.scrollToPosition(0);
        idle();
        pullDown();
        assertEquals(1, refreshes);
    }

    /**
     * Set by the switch's listener; stays false unless the listener runs.
     */
    private boolean listenerCalled;

    @Test
    public void switchSettersWithoutEventLeaveTheListenerUncalled() {
        SwitchButton button = new SwitchButton(activity);
        button.setOnCheckedChangeListener((b, checked) -> listenerCalled = true);
        // Changes the checked state with the listener held back; the immediate variant below does
        // the same without animating.
        button.setCheckedNoEvent(true);
        assertTrue(button.isChecked());
        button.setCheckedImmediatelyNoEvent(false);
        assertFalse(button.isChecked());
        assertFalse(listenerCalled);
        // the listener is back in place for the user's tap
        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(listenerCalled);
    }

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // A fixed 150 px height gives every row the same size, whatever its text.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }
    }
}
