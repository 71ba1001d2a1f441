/*
 * Shows a list of Subscription covers, one image per row, using a single row kind. Callers fill it
 * with setItems or appendItems. RecyclerView then asks for rows: each is made by
 * createVideoViewHolder from item_pic and filled by bindVideoItem, which loads the cover of the
 * item at that position into the row's image through Glide.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PicListAdapter extends RecyclerView.Adapter {

    private List<Subscription> items = new ArrayList<>();
    private Context context;

    public PicListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but never examined, since getItemViewType is not overridden here
        // and every row is of the same kind.
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The cast holds because onCreateViewHolder only ever creates VideoViewHolder.
       bindVideoItem((PicListAdapter.VideoViewHolder) holder, position);
    }

    public void bindVideoItem(final PicListAdapter.VideoViewHolder holder, int position) {
        final Subscription subscription = items.get(position);
        Glide.with(context).load(subscription.getCover()).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgPic);

    }

    public void setItems(List<Subscription> items) {
        // A null or empty list is ignored and leaves the current covers in place, so this cannot
        // empty the adapter.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<Subscription> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new VideoViewHolder(inflater.inflate(R.layout.item_pic, parent, false));
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_pic)
        ImageView imgPic;
        View rootView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Binding must come first, since imgPic is null until ButterKnife fills it. The image
            // is then sized from the full screen width with ratio 0.65.
            DisplayUtils.resizeByRatio(imgPic, DisplayUtils.getScreenWidth(itemView.getContext()), 0.65f);
            this.rootView = itemView;
        }
    }

}
