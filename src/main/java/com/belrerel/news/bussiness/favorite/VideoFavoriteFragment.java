/*
 * Shows the videos marked favorite in the local database as a list and lets the user select and
 * delete them in an edit mode. initViews loads all favorites synchronously, converts them to
 * Subscription objects and hands them to the adapter, or shows an empty layout when there are
 * none. Every selection change funnels into refreshSelection, which recounts selected items,
 * updates the delete label and the select-all checkbox, and leaves edit mode once the list is
 * empty. Deleting goes through a confirmation dialog, removes rows from the database and the
 * adapter list, and each edit mode change is reported to the attached host through
 * EditModeListener.
 */
package com.belrerel.news.bussiness.favorite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.favorite.adapter.VideoFavoriteAdapter;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.videocache.VideoInfo;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoFavoriteFragment extends BaseFragment2 {

    private String paramOne;
    private String paramTwo;
    @BindView(R.id.rv_video_favorite_list)
    XRecyclerView mRvVideoFavoriteList;
    @BindView(R.id.rl_edit_layout_bottom)
    RelativeLayout mRlEditBottom;
    @BindView(R.id.ll_select_all)
    LinearLayout mLlSelectAll;
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.tv_delete_count)
    TextView mTeDeleteCount;
    private VideoFavoriteAdapter adapter;
    /**
     * Reported to the host by notifyEditMode; true only between a successful enterEditMode and the
     * next exitEditMode.
     */
    private boolean editMode;
    /**
     * Cached by refreshSelection; onDeleteClicked and the dialog text read it rather than
     * recounting.
     */
    private int selectedCount;
    /**
     * Non-null only while attached to a host that implements EditModeListener; onDetach clears it.
     */
    private EditModeListener editListener;

    public VideoFavoriteFragment() {

    }

    /**
     * The two strings are stored under "param1" and "param2", the keys onCreate reads back.
     */
    public static VideoFavoriteFragment newInstance(String param1, String param2) {
        VideoFavoriteFragment fragment = new VideoFavoriteFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void loadData() {
        // Tells the host the current mode, which is false unless enterEditMode has already
        // succeeded.
        notifyEditMode();

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected View getContentView() {
        return mRvVideoFavoriteList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, so edit mode
        // changes go unreported.
        if (context instanceof EditModeListener) {
            editListener = (EditModeListener) context;
        }
    }

    @Override
    protected void initViews() {

        mRvVideoFavoriteList.setLayoutManager(
                new LinearLayoutManager(getContext()));
        // Pull-to-refresh and load-more are off because the whole favorites list is read from the
        // database at once.
        mRvVideoFavoriteList.setPullRefreshEnabled(false);
        mRvVideoFavoriteList.setLoadingMoreEnabled(false);
        adapter = new VideoFavoriteAdapter(getContext());
        // The arguments are ignored; any single toggle triggers a full recount of the list.
        adapter.setSelectListener(new VideoFavoriteAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(Subscription v, boolean selected) {
                refreshSelection();
            }
        });
        mRvVideoFavoriteList.setAdapter(adapter);
        showLoading(true, "正在努力加载中...");
        List<Subscription> videos = loadFavorites();
        // An empty result, including one caused by a swallowed database error, shows the empty
        // layout instead of the list.
        if (videos.size() > 0) {
            showLoading(false,"加载完成！");
            adapter.replaceVideos(videos);
        } else {
            showCustomView(true, View.inflate(getContext(), R.layout.layout_favirite_empty, null),null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_favorite;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Does nothing when the list is empty; the return value tells the caller whether edit mode is
     * now on, so with no videos it returns the previous value.
     */
    public boolean enterEditMode() {
        if (adapter.getVideos().size() > 0) {
            adapter.enterEditMode();
            mRlEditBottom.setVisibility(View.VISIBLE);
            editMode = true;
            notifyEditMode();
        }
        return editMode;
    }

    /**
     * Also resets the select-all checkbox and its label, so reopening edit mode starts unchecked.
     */
    public void exitEditMode() {
        adapter.exitEditMode();
        mRlEditBottom.setVisibility(View.GONE);
        editMode = false;
        mCbSelectAll.setChecked(false);
        mTvSelectAll.setText("全选");
        notifyEditMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        editListener = null;
    }

    @OnClick({R.id.ll_select_all, R.id.tv_delete_count})
    public void viewClicked(View view) {
        // Only the two ids wired in the binding reach here; other ids fall through unhandled.
        switch (view.getId()) {
            case R.id.ll_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_delete_count:
                onDeleteClicked();
                break;
        }
    }

    private void toggleSelectAll() {
        if (adapter.getVideos().size() > 0) {
            List<Subscription> videos = adapter.getVideos();
            // The checkbox reflects the last refreshSelection result: unchecked means not
            // everything is selected, so a click selects all; checked means all are selected, so a
            // click clears all.
            if (!mCbSelectAll.isChecked()) {
                for (Subscription v : videos) {
                    v.setSelected(true);
                }
            } else {
                for (Subscription v : videos) {
                    v.setSelected(false);
                }
            }
            // Rows are redrawn first, then refreshSelection recomputes the count and checkbox from
            // the new flags.
            adapter.notifyDataSetChanged();
            refreshSelection();
        }
    }

    private void refreshSelection() {
        int count = 0;
        for (Subscription v : adapter.getVideos()) {
            if (v.isSelected()) {
                count += 1;
            }
        }

        String nt = "删除";
        // Label rules: 0 selected gives the plain label, 1 to 99 shows the count, so 7 gives
        // 删除（7）, and anything over 99, such as 150, shows 99+.
        if (count > 99) {
            nt = "删除（99+）";
        } else if (count > 0) {
            nt = String.format("删除（%d）", count);
        }
        mTeDeleteCount.setText(nt);
        selectedCount = count;
        int size = adapter.getVideos().size();
        // Count can never exceed size, so the checkbox is checked only when every item is
        // selected.
        if(count < size){
            mCbSelectAll.setChecked(false);
            mTvSelectAll.setText("全选");
        }else{
            mCbSelectAll.setChecked(true);
            mTvSelectAll.setText("反选");
        }
        // With an empty list, count 0 equals size 0 and the checkbox was just checked;
        // exitEditMode then unchecks it and the empty layout replaces the list.
        if (size == 0) {
            // 没有可编辑的收藏，返回默认模式
            exitEditMode();
            showCustomView(true,View.inflate(getContext(), R.layout.layout_favirite_empty, null),null);
        }
    }

    private void deleteSelected(){
        if (adapter.getVideos().size() > 0) {
            // The iterator's remove is used so rows can be dropped from the list while looping
            // over it.
            Iterator<Subscription> iter = adapter.getVideos().iterator();
            while (iter.hasNext()){
                Subscription v = iter.next();
                if (v.isSelected()) {
                    boolean deleted = SyezonNewsApp.getDbManager().getVideoDao().deleteVideoById((int)v.getId());
                    // A row leaves the list only when the database delete reports success; failed
                    // rows stay visible and still selected.
                    if(deleted){
                        iter.remove();
                    }
                }
            }
            // Recounting before the redraw updates the delete label, and if every row was removed,
            // it exits edit mode and shows the empty layout.
            refreshSelection();
            adapter.notifyDataSetChanged();
        }
    }

    private void onDeleteClicked() {
        // selectedCount comes from the last refreshSelection; with nothing selected, a click does
        // nothing.
        if (selectedCount > 0) {
            // 弹出确认对话框
            showDeleteDialog();
        }

    }

    private void showDeleteDialog(){
        final Dialog dialog  = new Dialog(getContext(), R.style.AppDialog);
        View dialogView = View.inflate(getContext(),R.layout.dialog_favorite_delete_confirm,null);
        // The theme is applied to the inflated view before it is shown, so the dialog matches the
        // current theme.
        ThemeManager.getInstance().applyTheme(dialogView,true);
        TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        TextView deleteCountTip = (TextView) dialogView.findViewById(R.id.tv_delete_count_tip);
        deleteCountTip.setText(String.format("确定删除%d条收藏吗?",selectedCount));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Confirm deletes first and then dismisses; cancel only dismisses and leaves the selection
        // intact.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelected();
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        //设置宽高
        dialogWindow.setLayout(DisplayUtils.dp2px(SyezonNewsApp.getInstance(), 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Only non-null entries flagged favorite are kept, each copied field by field into a new
     * Subscription. Any exception is swallowed, returning the entries converted before it,
     * possibly none.
     */
    private List<Subscription> loadFavorites() {
        List<Subscription> favorites = new ArrayList<>();
        try {
            List<VideoInfo> favors = SyezonNewsApp.getDbManager().getVideoDao().getAllVideos();
            if (favors != null && favors.size() > 0) {
                for (VideoInfo nf : favors) {
                    if (nf != null && nf.isFavorite()) {
                        Subscription v = new Subscription();
                        v.setId(nf.getVideoId());
                        v.setCover(nf.getPic());
                        v.setKey(nf.getUrl());
                        v.setTitle(nf.getTitle());
                        v.setIcon(nf.getAuthor());
                        v.setDesc(nf.getSummary());
                        v.setTime(nf.getTime());
                        v.setLink(nf.getTimeStr());
                        favorites.add(v);
                    }
                }
            }
        } catch (Exception e){

        }
        return favorites;
    }

    /**
     * With no listening host this is a no-op, so mode changes are safe to report at any time.
     */
    private void notifyEditMode(){
        if(editListener!=null){
            editListener.onEditModeChanged(editMode);
        }
    }
}
