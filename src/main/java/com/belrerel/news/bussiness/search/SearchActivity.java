/*
 * Hosts a search screen that shows a recommendation list until the first search, after which a
 * search-result fragment takes its place in the same container. Both fragments are added to
 * fl_content up front with the result fragment hidden, and currentFragment records which one is
 * showing. The keyboard's search action hands the typed keyword to SearchResultFragment.search,
 * and the cancel text closes the activity.
 */
package com.belrerel.news.bussiness.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.util.ToastUtils;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.tv_search_cancel)
    TextView mTvSearchCancel;
    @BindView(R.id.edit_search)
    EditText mEditSearch;

    private FragmentManager fragmentManager;

    private RecommendFragment recommendFragment;
    private SearchResultFragment searchResultFragment;
    /**
     * Starts as recommendFragment and changes once, on the first non-empty search; no shown code
     * switches it back.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Both fragments are added to the same container, each in its own transaction, then a
        // third transaction hides the result fragment so only the recommendations show.
        // commitAllowingStateLoss lets that hide go through even after state has been saved, at
        // the cost of losing it on restore.
        fragmentManager = getSupportFragmentManager();
        recommendFragment = RecommendFragment.newInstance();
        searchResultFragment = SearchResultFragment.newInstance();
        fragmentManager.beginTransaction()
                .add(R.id.fl_content, recommendFragment)
                .commit();
        fragmentManager.beginTransaction()
                .add(R.id.fl_content, searchResultFragment)
                .commit();
        fragmentManager.beginTransaction().hide(searchResultFragment)
                .commitAllowingStateLoss();
        currentFragment = recommendFragment;
        mEditSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent cp) {
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action from edit_search is handled. Returning false in every case
        // leaves the event unconsumed, so the editor's default handling still runs.
        if (v.getId() == R.id.edit_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = mEditSearch.getText().toString();
            // An empty field shows a toast and keeps the current fragment. Whitespace-only text is
            // not empty here, so it is sent as a keyword.
            if (!TextUtils.isEmpty(keyword)) {
                // The swap happens on the first search only. Later searches call search()
                // directly, and search() starts again from page 1 each time.
                if (currentFragment != searchResultFragment) {
                    // Hide and show go in two separate transactions, with the recommendations
                    // hidden first.
                    fragmentManager.beginTransaction()
                            .hide(recommendFragment)
                            .commit();
                    fragmentManager.beginTransaction()
                            .show(searchResultFragment)
                            .commit();
                    currentFragment = searchResultFragment;
                    searchResultFragment.search(keyword);
                } else {
                    searchResultFragment.search(keyword);
                }
            } else {
                ToastUtils.show(mContext, " 请输入关键字！");
            }
        }
        return false;
    }

    /**
     * Bound through SearchActivity_ViewBinding. The switch handles only the cancel text, which
     * finishes the activity.
     */
    @OnClick(R.id.tv_search_cancel)
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }
}
