/*
 * Shows favorited news articles as a standalone list, marking selection with each Article's saved
 * flag. initViews loads every favorite news row on the calling thread and either fills the adapter
 * or shows the empty layout. Edit mode is entered and left through the public enterEditMode and
 * exitEditMode. Every change, and each time the fragment becomes visible, is reported to the
 * hosting context when it implements EditModeListener. Selection, select-all and deletion all end
 * in refreshSelectionState, which recounts and caches the selected count that the confirm dialog
 * shows.
 */
package com.belrerel.news.bussiness.favorite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.favorite.adapter.NewsFavoriteAdapter;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.db.news.FavoriteNews;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsFavoriteFragment extends BaseFragment2 {

    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.tv_delete_count)
    TextView mTeDeleteCount;
    @BindView(R.id.rv_news_favorite_list)
    XRecyclerView mRvNewsFavoriteList;
    @BindView(R.id.rl_edit_layout_bottom)
    RelativeLayout mRlEditBottom;
    @BindView(R.id.ll_select_all)
    LinearLayout mLlSelectAll;

    /**
     * Keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from the arguments in onCreate.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Adapter whose Article list holds the shown items; here the saved flag on each Article serves
     * as its selection state.
     */
    private NewsFavoriteAdapter adapter;
    /**
     * Selected count from the last refreshSelectionState call; it gates the delete button and
     * fills the dialog text.
     */
    private int selectedCount;

    /**
     * Host callback, present only while attached and only if the host implements EditModeListener.
     */
    private EditModeListener listener;

    /**
     * Sent to the host by notifyEditStateChanged; enterEditMode also returns it.
     */
    private boolean editMode;

    public NewsFavoriteFragment() {

    }

    /**
     * Both params go into a Bundle handed to setArguments.
     */
    public static NewsFavoriteFragment newInstance(String param1, String param2) {
        NewsFavoriteFragment fragment = new NewsFavoriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_favorite;
    }

    @Override
    protected View getContentView() {
        return mRvNewsFavoriteList;
    }

    @Override
    protected void initViews() {
        mRvNewsFavoriteList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvNewsFavoriteList.setPullRefreshEnabled(false);
        mRvNewsFavoriteList.setLoadingMoreEnabled(false);
        adapter = new NewsFavoriteAdapter(getContext());
        // Every toggle in the adapter recomputes the counter and select-all state.
        adapter.setOnItemSelectListener(new NewsFavoriteAdapter.OnItemSelectListener() {
            @Override
            public void onSelectChanged(Article article, boolean selected) {
                refreshSelectionState();
            }
        });
        mRvNewsFavoriteList.setAdapter(adapter);
        showLoading(true, "正在努力加载中...");
        List<Article> records = loadFavorites();
        // An empty result shows the empty layout instead of the list.
        if (records.size()>0){
            showLoading(false, "加载完成！");
            adapter.setItems(records);
        }else {
            showCustomView(true, View.inflate(getContext(), R.layout.layout_favirite_empty, null), null);
        }
    }

    /**
     * The direction follows the select-all box, which is checked only when all items are saved.
     * With 1 of 4 saved all 4 become saved; with 4 of 4 all are cleared.
     */
    private void toggleSelectAll() {
        if (adapter.getItems().size() > 0) {
            List<Article> articles = adapter.getItems();
            if (!mCbSelectAll.isChecked()) {
                for (Article article : articles) {
                    article.setSaved(true);
                }
            } else {
                for (Article article : articles) {
                    article.setSaved(false);
                }
            }
            adapter.refresh();
            refreshSelectionState();
        }
    }

    /**
     * Recounts saved articles on every call. For example, 120 selected gives the 99+ label, 7
     * gives one with 7, and 0 gives the plain label.
     */
    private void refreshSelectionState() {
        int count = 0;
        List<Article> articles = adapter.getItems();
        for (Article article : articles) {
            if (article.isSaved()) {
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
        mTeDeleteCount.setText(text);
        selectedCount = count;
        int size = adapter.getItems().size();
        if (count<size){
            mCbSelectAll.setChecked(false);
            mTvSelectAll.setText("全选");
        }else {
            mCbSelectAll.setChecked(true);
            mTvSelectAll.setText("反选");
        }
        // For an empty list count equals size, so the box is first checked above; exitEditMode
        // then unchecks it and notifies the host, and the empty layout is shown.
        if (size==0){
            exitEditMode();
            showCustomView(true, View.inflate(getContext(), R.layout.layout_favirite_empty, null), null);
        }
    }

    /**
     * Removal goes through the iterator so the list can shrink during the walk. An article leaves
     * the list only when the news table reports it deleted, using its id narrowed to int.
     */
    private void deleteSelected() {
        if (adapter.getItems().size() > 0) {
            Iterator<Article> iterator = adapter.getItems().iterator();
            while (iterator.hasNext()) {
                Article item = iterator.next();
                if (item.isSaved()) {
                    boolean delete = SyezonNewsApp.getDbManager().getNewsDao().deleteNews((int) item.getId());
                    if (delete) {
                        iterator.remove();
                    }
                }
            }
            // Recounts before redrawing, so an emptied list drops edit mode and shows the empty
            // layout.
            refreshSelectionState();
            adapter.refresh();
        }
    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Re-sends the current edit state to the host each time the fragment becomes visible.
     */
    @Override
    protected void onVisible() {
        notifyEditStateChanged();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Only the select-all area and the delete button are routed here.
     */
    @OnClick({R.id.ll_select_all, R.id.tv_delete_count})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_delete_count:
                onDeleteClicked();
                break;
        }
    }

    private void onDeleteClicked() {
        if (selectedCount > 0) {
            showDeleteConfirmDialog();
        }
    }

    /**
     * Same dialog as in the activity: 275 dp wide and as tall as its content. Confirm deletes
     * first and then dismisses.
     */
    private void showDeleteConfirmDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.AppDialog);
        View view = View.inflate(getContext(), R.layout.dialog_favorite_delete_confirm, null);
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
        params.width = DisplayUtils.dp2px(SyezonNewsApp.getInstance(), 275.0F);
        window.setLayout(params.width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Reads all news rows and keeps the non-null ones whose isFavorite is true, in the order the
     * DAO returns them. An exception stops the scan and returns whatever was copied so far.
     */
    private List<Article> loadFavorites() {
        List<Article> articles = new ArrayList<>();
        try {
            List<FavoriteNews> news = SyezonNewsApp.getDbManager().getNewsDao().queryAllNews();
            if (news!=null&&news.size()>0){
                for (FavoriteNews n : news){
                    if (n!=null&&n.isFavorite()){
                        Article article = new Article();
                        article.setId(n.getId());
                        article.setAuthor(n.getAuthor());
                        article.setTitle(n.getTitle());
                        article.setUrl(n.getUrl());
                        article.setPosition(n.getPosition());
                        article.setCount(n.getCount());
                        article.setTags(n.getTags());
                        article.setSource(n.getSource());
                        articles.add(article);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return articles;
    }

    /**
     * Returns true once in edit mode. On an empty list nothing changes and the current flag is
     * returned, which is false unless edit mode was already on.
     */
    public boolean enterEditMode() {
        if (adapter.getItems().size() > 0) {
            adapter.enterEditMode();
            mRlEditBottom.setVisibility(View.VISIBLE);
            editMode = true;
            notifyEditStateChanged();
        }
        return editMode;
    }

    /**
     * Resets the selection UI and notifies the host even when edit mode was not active.
     */
    public void exitEditMode() {
        adapter.exitEditMode();
        mRlEditBottom.setVisibility(View.GONE);
        editMode = false;
        mCbSelectAll.setChecked(false);
        mTvSelectAll.setText("全选");
        notifyEditStateChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement EditModeListener gets no edit-state callbacks.
        if (context instanceof EditModeListener) {
            this.listener = (EditModeListener) context;
        }
    }

    /**
     * Does nothing while detached or when the host has no listener.
     */
    private void notifyEditStateChanged() {
        if (listener != null) {
            listener.onEditModeChanged(editMode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Drops the listener taken in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
