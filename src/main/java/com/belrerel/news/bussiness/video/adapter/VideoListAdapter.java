/*
 * Feeds a RecyclerView with full inline video player rows built from a list of Subscription items.
 * Each new holder is inflated from the item layout, and each bind sets up its player, title and
 * cover thumbnail from the item at that position. When a holder is recycled, playback is stopped
 * only if that holder's player is the one VideoPlayerTracker reports as current. The set, append
 * and prepend methods change the shared items list, and each redraws the whole list through
 * notifyDataSetChanged.
 */
package com.belrerel.news.bussiness.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.widget.videoplayer.JCVideoPlayerStandard;
import com.belrerel.news.widget.videoplayer.VideoPlayerManager;
import com.belrerel.news.widget.videoplayer.VideoPlayerTracker;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    public static final String TAG = VideoListAdapter.class.getSimpleName();

    /**
     * Backing list for every row, in display order. Only the three data methods change it, and
     * position-based reads in bindVideo index into it.
     */
    private List<Subscription> items = new ArrayList<>();
    private Context context;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoViewHolder) holder, position);
    }

    //该holder持有当前播放器时停止播放
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseVideo((VideoViewHolder) holder);
    }

    /**
     * Also public so callers can release a holder that is not being recycled. Comparing by
     * identity with the tracker's current player keeps recycling of an idle row from stopping a
     * video playing in another row.
     */
    public void releaseVideo(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        if (VideoPlayerTracker.getCurrentPlayer() == holder.videoPlayer) {
            VideoPlayerManager.releaseAll();
        }
    }

    /**
     * Binding is repeated each time a recycled holder is reused, so theme, player source, title
     * and thumbnail are all set again here rather than once at creation.
     */
    public void bindVideo(VideoViewHolder holder, int position) {
        ThemeManager.getInstance().applyTheme(holder.itemView, true);
        Subscription item = items.get(position);
        // The item's key is passed as the player source and its title as the player title. The
        // title text view is then set again explicitly just below.
        holder.videoPlayer.setUp(item.getKey(), 1, item.getTitle());
        holder.videoPlayer.titleTextView.setText(item.getTitle());
        Glide.with(context)
                .load(item.getCover())
                .asBitmap()
                .placeholder(R.drawable.ic_video_default)
                .skipMemoryCache(true)
                .into(holder.videoPlayer.thumbImageView);
    }

    /**
     * Replaces all rows. A null or empty list returns early and leaves the current rows in place,
     * so this method cannot empty the list.
     */
    public void setData(List<Subscription> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds rows at the end. A null or empty list is ignored.
     */
    public void appendData(List<Subscription> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts the new rows before the existing ones, keeping their given order. For example, [C,
     * D] prepended to [A, B] gives [C, D, A, B]. A null or empty list is ignored.
     */
    public void prependData(List<Subscription> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    /**
     * Holder for one video row. ButterKnife fills videoPlayer in the constructor, and rootView
     * keeps the whole item view.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_player)
        JCVideoPlayerStandard videoPlayer;

        View rootView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }
}
