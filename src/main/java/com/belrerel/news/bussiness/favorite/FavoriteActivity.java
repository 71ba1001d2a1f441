/*
 * Shows the saved favorites list, which mixes news articles and videos, and lets the user enter an
 * edit mode to select and delete entries. initViews builds the list on the calling thread from
 * favorite records, resolving each live record to its stored article or video and sorting the
 * result. Selection changes from the adapter, the select-all control and deletions all end in
 * refreshSelectionState, which recounts the selected items, caches that count and updates the
 * delete label and the select-all control. Deleting goes through a confirmation dialog that reads
 * the cached count, then removes content rows, marks the matching favorite records and refreshes
 * the list. The back key and the cancel control both leave edit mode before the screen can close.
 */
package com.belrerel.news.bussiness.favorite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.db.record.FavoriteRecord;
import com.belrerel.news.db.news.FavoriteNews;
import com.belrerel.news.videocache.VideoInfo;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FavoriteActivity extends BaseActivity2 {

    @BindView(R.id.fl_edit)
    FrameLayout mFlEdit;
    @BindView(R.id.tv_edit_cancel)
    TextView mTvEditCancel;
    @BindView(R.id.rl_edit_layout_bottom)
    RelativeLayout mRlLayoutEditBottom;
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.tv_delete_count)
    TextView mTvDeleteCount;
    @BindView(R.id.rv_favorite_list)
    XRecyclerView mRvFavoriteList;
    @BindView(R.id.ll_select_all)
    LinearLayout mLlSelectAll;

    /**
     * Holds the FavoriteItem list; every selection, toggle and delete step reads it through
     * getItems.
     */
    private MyFavoriteAdapter adapter;
    /**
     * Count of selected items as of the last refreshSelectionState call; onDeleteClicked checks it
     * and the confirm dialog prints it, so it must be recomputed after any selection change.
     */
    private int selectedCount;
    /**
     * True between enterEditMode and exitEditMode; onKeyDown uses it to turn the back key into
     * leaving edit mode.
     */
    private boolean editMode;

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected View getContentView() {
        return mRvFavoriteList;
    }

    @Override
    protected void initViews() {
        mRvFavoriteList.setLayoutManager(new LinearLayoutManager(this));
        mRvFavoriteList.setPullRefreshEnabled(false);
        mRvFavoriteList.setLoadingMoreEnabled(false);
        adapter = new MyFavoriteAdapter(this);
        // Any selection toggle inside the adapter recomputes the counter and select-all state
        // through this listener.
        adapter.setListener(new MyFavoriteAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelectChanged(FavoriteItem item, boolean selected) {
                refreshSelectionState();
            }
        });
        mRvFavoriteList.setAdapter(adapter);
        mFlEdit.setVisibility(View.VISIBLE);
        mTvEditCancel.setVisibility(View.GONE);
        // Loading is shown first, then favorites are read synchronously before the result replaces
        // it.
        showLoading(true, "正在加载...");
        List<FavoriteItem> records = loadFavorites();
        // With no favorites the edit button stays visible but is disabled, and the empty layout is
        // shown instead of the list.
        if (records.size()>0){
            mFlEdit.setEnabled(true);
            showLoading(false, "加载完成！");
            adapter.setItems(records);
        }else {
            mFlEdit.setEnabled(false);
            showCustomView(true, View.inflate(this, R.layout.layout_favirite_empty, null), null);
        }
    }

    /**
     * Recounts selected items on every call rather than tracking changes, so it stays correct
     * after bulk toggles and deletions. For example, 150 selected gives the capped 99+ label, 3
     * gives a label with 3, and 0 gives the plain label. The select-all box is checked only when
     * every item is selected; with 5 items and 2 selected it is unchecked.
     */
    private void refreshSelectionState() {
        int count = 0;
        List<FavoriteItem> articles = adapter.getItems();
        for (FavoriteItem article : articles) {
            if (article.isSelected()) {
                count++;
            }
        }
        String text;
        if (count > 99) {
            text = "删除（99+）";
        } else if (count > 0) {
            text = String.format("删除（%d）", count);
        } else {
            text = "删除";
        }
        this.mTvDeleteCount.setText(text);
        this.selectedCount = count;
        int size = adapter.getItems().size();
        if (count<size){
            mCbSelectAll.setChecked(false);
            mTvSelectAll.setText("全选");
        }else {
            mCbSelectAll.setChecked(true);
            mTvSelectAll.setText("反选");
        }
        // An empty list has count 0 equal to size 0, so the box is first checked above;
        // exitEditMode then unchecks it and leaves edit mode, and the empty layout is shown.
        if (size==0){
            exitEditMode();
            showCustomView(true, View.inflate(this, R.layout.layout_favirite_empty, null), null);
        }
    }

    /**
     * Walks the items with an explicit iterator so selected entries can be removed during the walk
     * without a ConcurrentModificationException.
     */
    private void deleteSelected() {
        if (adapter.getItems().size() > 0) {
            Iterator<FavoriteItem> iterator = adapter.getItems().iterator();
            while (iterator.hasNext()) {
                FavoriteItem item = iterator.next();
                if (item.isSelected()) {
                    // Stays false for types other than 1 and 2, so such items are never removed.
                    boolean delete = false;
                    // One record per selected item. Only deleted, type, modified and targetId are
                    // set on it.
                    FavoriteRecord record = new FavoriteRecord();
                    record.setDeleted(1);
                    record.setType(item.getType());
                    // Type 1 items are articles: the news row is deleted by id, narrowed to int,
                    // and the favorite record for that id is updated with deleted and modified set
                    // to 1.
                    if (item.getType()==1){
                        Article a = item.getSource();
                        delete = SyezonNewsApp.getDbManager().getNewsDao().deleteNews((int) a.getId());
                        //收藏表也要更改
                        record.setModified(1);
                        record.setTargetId(a.getId());
                        SyezonNewsApp.getDbManager().getRecordDao().updateFavorite(record);
                    }
                    // Type 2 items are videos, handled the same way through the video table.
                    if (item.getType()==2){
                        Subscription a = item.getVideo();
                        delete = SyezonNewsApp.getDbManager().getVideoDao().deleteVideoById((int) a.getId());
                        //收藏表也要更改
                        record.setModified(1);
                        record.setTargetId(a.getId());
                        SyezonNewsApp.getDbManager().getRecordDao().updateFavorite(record);
                    }
                    // An item leaves the list only when the content delete reported success.
                    if (delete) {
                        iterator.remove();
                    }
                }
            }
            // Recounts first so the label, the select-all box and the empty-state handling reflect
            // the removals, then redraws the rows.
            refreshSelectionState();
            adapter.refresh();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Clicks on all five views arrive here through the listeners installed by the generated view
     * binding.
     */
    @OnClick({R.id.img_back , R.id.tv_edit_cancel, R.id.fl_edit, R.id.ll_select_all, R.id.tv_delete_count})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.tv_edit_cancel:
                exitEditMode();
                break;
            case R.id.fl_edit:
                enterEditMode();
                break;
            case R.id.ll_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_delete_count:
                onDeleteClicked();
                break;
        }
    }

    /**
     * Ignores the delete button while nothing is selected, so the dialog never asks to delete zero
     * entries.
     */
    private void onDeleteClicked() {
        if (selectedCount > 0) {
            showDeleteConfirmDialog();
        }
    }

    /**
     * The dialog text uses the cached selectedCount, and confirm runs deleteSelected before
     * dismissing.
     */
    private void showDeleteConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppDialog);
        View view = View.inflate(this, R.layout.dialog_favorite_delete_confirm, null);
        ThemeManager.getInstance().applyTheme(view, true);

        TextView tipText = (TextView) view.findViewById(R.id.tv_delete_count_tip);
        tipText.setText(String.format("确定删除%d条收藏吗?", selectedCount));
        ((TextView) view.findViewById(R.id.tv_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        ((TextView) view.findViewById(R.id.tv_confirm))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSelected();
                        dialog.dismiss();
                    }
                });

        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 275 dp converted to pixels for the current density; the height wraps the
        // content.
        params.width = DisplayUtils.dp2px(SyezonNewsApp.getInstance(), 275.0F);
        window.setLayout(params.width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Does nothing on an empty list, so edit mode can't be entered with nothing to select.
     */
    private void enterEditMode() {
        if (adapter.getItems().size() > 0) {
            adapter.enterSelectMode();
            mRlLayoutEditBottom.setVisibility(View.VISIBLE);
            editMode = true;
            mFlEdit.setVisibility(View.GONE);
            mTvEditCancel.setVisibility(View.VISIBLE);
            // Replaces the click listener installed by the view binding, so later cancel taps call
            // exitEditMode directly instead of going through viewClicked.
            mTvEditCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitEditMode();
                }
            });
        }
    }

    /**
     * Resets the selection UI and the select-all box even if edit mode was not active, because
     * refreshSelectionState calls it whenever the list becomes empty.
     */
    private void exitEditMode() {
        adapter.exitSelectMode();
        mRlLayoutEditBottom.setVisibility(View.GONE);
        editMode = false;
        mFlEdit.setVisibility(View.VISIBLE);
        mTvEditCancel.setVisibility(View.GONE);
        mCbSelectAll.setChecked(false);
        mTvSelectAll.setText("全选");
        // Cancel is hidden at this point; its listener is rebound to enterEditMode.
        mTvEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEditMode();
            }
        });
    }

    /**
     * Builds list items from favorite records. Records with deleted 1 are set aside, and records
     * with deleted 0 are resolved by targetId, narrowed to int, to their stored article (type 1)
     * or video (type 2). A record whose content row isn't found adds nothing, and any other
     * deleted or type value is skipped.
     */
    private List<FavoriteItem> loadFavorites() {
        List<FavoriteItem> articles = new ArrayList<>();
        try {
            List<FavoriteRecord> news = SyezonNewsApp.getDbManager().getRecordDao().queryAllFavorites();
            List<FavoriteRecord> delete = new ArrayList<>();
            if (news != null && news.size() > 0) {
                for (int i = 0; i < news.size(); i++) {
                    FavoriteRecord record = news.get(i);
                    if (record.getDeleted()==1){
                        delete.add(record);
                    }else if (record.getDeleted()==0){
                        FavoriteItem item = new FavoriteItem();
                        item.setTimestamp(record.getTimestamp());
                        if (record.getType()==1){
                            item.setType(1);
                            item.setSortKey(record.getTimestamp());
                            FavoriteNews news1 = SyezonNewsApp.getDbManager().getNewsDao().queryNews((int) record.getTargetId());
                            if (news1!=null){
                                Article one = new Article();
                                one.setId(news1.getId());
                                one.setAuthor(news1.getAuthor());
                                one.setTitle(news1.getTitle());
                                one.setUrl(news1.getUrl());
                                one.setPosition(news1.getPosition());
                                one.setCount(news1.getCount());
                                one.setTags(news1.getTags());
                                one.setSource(news1.getSource());
                                // An article item's status comes from the article position; a
                                // video item below gets a fixed status of 5 instead.
                                item.setStatus(one.getPosition());
                                item.setSource(one);
                                articles.add(item);
                            }
                        }
                        if (record.getType()==2){
                            item.setType(2);
                            item.setSortKey(record.getTimestamp());
                            VideoInfo info = SyezonNewsApp.getDbManager().getVideoDao().getVideo((int) record.getTargetId());
                            if (info!=null){
                                Subscription subscription = new Subscription();
                                subscription.setId(info.getVideoId());
                                subscription.setCover(info.getPic());
                                subscription.setKey(info.getUrl());
                                subscription.setTitle(info.getTitle());
                                subscription.setIcon(info.getAuthor());
                                subscription.setDesc(info.getSummary());
                                subscription.setTime(info.getTime());
                                subscription.setLink(info.getTimeStr());
                                item.setStatus(5);
                                item.setVideo(subscription);
                                articles.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // An exception anywhere above stops the scan but keeps the items gathered so far. Those
        // items are still sorted in FavoriteItem's natural order, each having received a sort key
        // from its record timestamp.
        Collections.sort(articles);
        return articles;
    }

    /**
     * The direction comes from the select-all box, which refreshSelectionState keeps checked only
     * when all items are selected. With 2 of 5 selected the box is unchecked and all 5 become
     * selected; with 5 of 5 it is checked and all are cleared.
     */
    private void toggleSelectAll() {
        if (adapter.getItems().size() > 0) {
            List<FavoriteItem> articles = adapter.getItems();
            if (!mCbSelectAll.isChecked()) {
                for (FavoriteItem item : articles) {
                    item.setSelected(true);
                }
            } else {
                for (FavoriteItem item : articles) {
                    item.setSelected(false);
                }
            }
            // Rows are redrawn, then the counter and the box are recomputed from the new flags.
            adapter.refresh();
            refreshSelectionState();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While editing, back only leaves edit mode and consumes the key; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                exitEditMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
