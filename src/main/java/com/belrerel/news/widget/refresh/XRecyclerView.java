/*
 * Positions differ by one between the wrapped adapter and the RecyclerView: WrapAdapter subtracts
 * one when handing calls down and DataObserver adds one when passing change notices up. A drag at
 * the top grows the RefreshHeader's height, and a release past its full height calls onRefresh; an
 * idle scroll near the end sets isLoadingData, shows the footer spinner and calls onLoadMore. The
 * caller ends a load with loadMoreComplete, or stops paging with setNoMore; until then
 * isLoadingData blocks another load-more request. loadingMoreEnabled is read both by the scroll
 * check and by the wrapper's item count and footer test.
 */
package com.belrerel.news.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped:
 * position 0 is the refresh header (view type 10000), the last position is the load-more footer
 * (view type 10001, only while loading more is enabled), and every other position p is the
 * adapter's item p - 1.
 */
public class XRecyclerView extends RecyclerView {
    public static final String TAG = XRecyclerView.class.getSimpleName();

    //包装adapter附加的item类型
    private static final int TYPE_REFRESH_HEADER = 10000;
    /**
     * The wrapped adapter must not use 10000 or 10001 as its own view types; such rows would be
     * given the header or footer view by onCreateViewHolder.
     */
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;
    //手指移动距离与头部拉开高度之比
    private static final float DRAG_RATE = 3;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore is called and cleared by loadMoreComplete or setNoMore; while set, no
     * further load-more is asked for.
     */
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * -1 means no gesture is being tracked; onTouchEvent then takes the first event's raw Y as the
     * start.
     */
    private float mLastY = -1;

    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private Adapter mAdapter;
    private RefreshHeader mRefreshHeader;
    private LoadMoreFooter mFootView;
    private final AdapterDataObserver mDataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Made once per list; every WrapAdapter hands out these same two views as the rows of
        // their types.
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Turning loading more off also takes the footer row out of the list.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // STATE_COMPLETE hides the text and spinner; notifyDataSetChanged then drops the
            // footer row, since getItemCount no longer counts it.
            mFootView.setState(LoadMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the running load: the footer goes away (or keeps "no more" after setNoMore(true)).
     * The lists also call it when a refresh has finished, so a running pull refresh ends here too.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
        if (mRefreshHeader.getState() == RefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
        }
    }

    /**
     * true: load-more is not asked for again and the footer says so; false: paging goes on.
     */
    public void setNoMore(boolean noMore) {
        // Also clears isLoadingData, so setNoMore(false) lets the next idle scroll ask for more.
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
    }

    /**
     * The adapter the RecyclerView really holds (header and footer included), so that
     * getChildAdapterPosition and its getItemViewType speak of the same positions.
     */
    public Adapter getWrapAdapter() {
        return mWrapAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // Detaches from the previous adapter so its changes no longer reach the new wrapper.
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        // A fresh wrapper is made for each adapter, sharing the one header and footer.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Registered after the wrapper exists, since DataObserver forwards to mWrapAdapter.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    /**
     * Asks for more once the scrolling stops with the last row in sight, when the list is longer
     * than what is shown, loading more is on, nothing is loading or refreshing and more is left.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled
                || isLoadingData || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Staggered grids report one last position per span; the largest is taken, e.g. spans
            // ending at 17 and 19 give 19.
            int[] into = new int[staggered.getSpanCount()];
            staggered.findLastVisibleItemPositions(into);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                if (value > lastVisibleItemPosition) {
                    lastVisibleItemPosition = value;
                }
            }
        } else {
            // Other layout managers get no load-more.
            return;
        }
        // The footer is the last position and has no height while idle, so the end is reached
        // when the last item (the one before the footer) is in sight.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && mRefreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
            // With 20 items the wrapper holds 22 rows (header, items, footer) and the last item is
            // at 20, so a last visible position of 20 or more triggers, provided the list has more
            // rows than are laid out and the header is not refreshing. isLoadingData is set before
            // the call so the next idle scroll cannot ask again.
            isLoadingData = true;
            mFootView.setState(LoadMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * A drag down with the header in sight opens the header; letting go past its height refreshes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN was seen since the last UP, the first event's Y becomes the start, so the
        // first MOVE does not jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    // Divided by DRAG_RATE: a 90 px finger move opens the header by 30 px.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
                        // Returning before super keeps the list itself from scrolling while the
                        // header is being pulled open, so the drag goes to the header only.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    // releaseAction also settles the header: kept at full height while refreshing,
                    // closed otherwise.
                    if (mRefreshHeader.releaseAction()) {
                        // The list is reloaded from the top, so there may be more pages again.
                        isNoMore = false;
                        mFootView.setState(LoadMoreFooter.STATE_COMPLETE);
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    //头部在列表中可见时才能下拉
    private boolean isOnTop() {
        // Being attached as a child of the list is taken as the test that the top of the list has
        // been reached.
        return mRefreshHeader.getParent() != null;
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * Passes the wrapped adapter's changes on with the header's offset of one.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // E.g. three items inserted at 0 of the wrapped adapter are reported at 1 to 3, just
            // below the header.
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Set in the constructor, before RecyclerView registers as an observer, since
            // setHasStableIds may not be called once observers exist.
            setHasStableIds(adapter.hasStableIds());
        }

        private boolean isRefreshHeader(int position) {
            return position == 0;
        }

        private boolean isFooter(int position) {
            // With loading more off there is no footer and the last position is an ordinary item.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        private boolean isWrapperType(int viewType) {
            return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public int getItemCount() {
            // E.g. 10 items give 12 rows with the footer and 11 without; an empty adapter still
            // yields the header row.
            return adapter.getItemCount() + 1 + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isRefreshHeader(position) || isFooter(position)) {
                // Header and footer report NO_ID so they do not take part in the items' stable
                // ids.
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The same header or footer instance is wrapped each time; each of the two types
                // appears in at most one row.
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isRefreshHeader(position) || isFooter(position)) {
                // Header and footer show their own state, so there is nothing to bind.
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isRefreshHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1, payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        //头部和底部在瀑布流中占满一行
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isWrapperType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                // Wrapper rows are not passed to the wrapped adapter, whose holders they are not.
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (isWrapperType(holder.getItemViewType())) {
                return;
            }
            adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (isWrapperType(holder.getItemViewType())) {
                return;
            }
            adapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (isWrapperType(holder.getItemViewType())) {
                return false;
            }
            return adapter.onFailedToRecycleView(holder);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Header row: no height until pulled; its text follows the pull, and while refreshing it
     * stays open at its full height.
     */
    static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        private final TextView statusText;
        private final int refreshHeight;
        private int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            // 60 dp is both the height past which a pull arms the refresh and the height kept open
            // while refreshing.
            refreshHeight = dp(context, 60);
            statusText = new TextView(context);
            statusText.setGravity(Gravity.CENTER);
            statusText.setTextColor(Color.GRAY);
            statusText.setText("下拉刷新");
            addView(statusText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
            // Height 0 in the RecyclerView params hides the row until pulled; getVisibleHeight
            // reads this same height.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getState() {
            return state;
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped at 0 so pushing back up past closed does not give a negative height.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        private void setState(int newState) {
            state = newState;
            if (newState == STATE_NORMAL) {
                statusText.setText("下拉刷新");
            } else if (newState == STATE_RELEASE_TO_REFRESH) {
                statusText.setText("释放立即刷新");
            } else {
                statusText.setText("正在刷新...");
            }
        }

        void onMove(float delta) {
            // Does nothing while closed and the drag goes upward, so scrolling up at the top
            // leaves the header shut; once open, upward moves shrink it.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // While refreshing, only the height changes and the text stays. At density 3, 60
                // dp is 180 px: 181 px open shows the release text, 180 px the pull text.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * @return true when this release starts a refresh
         */
        boolean releaseAction() {
            boolean startRefresh = false;
            // Only a release past full height from a non-refreshing state starts a refresh; a
            // release during a refresh leaves it running.
            if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                startRefresh = true;
            }
            // A refreshing header snaps to full height and any other closes, so a short pull
            // springs back shut.
            setVisibleHeight(state == STATE_REFRESHING ? refreshHeight : 0);
            return startRefresh;
        }

        void refreshComplete() {
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }
    }

    /**
     * Footer row: a spinner and "正在加载..." while loading, "没有更多了" after setNoMore(true),
     * nothing (no height) otherwise.
     */
    static class LoadMoreFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        private final ProgressBar progressBar;
        private final TextView statusText;

        LoadMoreFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = dp(context, 12);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            statusText = new TextView(context);
            statusText.setTextColor(Color.GRAY);
            statusText.setPadding(padding, padding, padding, padding);
            addView(statusText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts hidden: no spinner, no text.
            setState(STATE_COMPLETE);
        }

        void setState(int state) {
            if (state == STATE_LOADING) {
                progressBar.setVisibility(VISIBLE);
                statusText.setText("正在加载...");
                statusText.setVisibility(VISIBLE);
            } else if (state == STATE_NO_MORE) {
                progressBar.setVisibility(GONE);
                statusText.setText("没有更多了");
                statusText.setVisibility(VISIBLE);
            } else {
                progressBar.setVisibility(GONE);
                // With both parts GONE the footer shows nothing, so at the end of the list it
                // takes no room; the text's padding goes with the text.
                statusText.setVisibility(GONE);
            }
        }
    }
}
