/*
 * Feeds a RecyclerView with small video cards built from Subscription items, each showing a cover
 * image, a title and a play icon. On bind, the cover's height is scaled from half the screen width
 * by the item's count and level. The play icon stays hidden until the cover finishes loading for
 * the same item. A tap on the card hands that item to VideoLauncher. The set, append and prepend
 * methods change the shared items list and then redraw everything.
 */
package com.belrerel.news.bussiness.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.VideoLauncher;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.request.target.Target;

public class VideoMainAdapter extends RecyclerView.Adapter {
    public static final String TAG = VideoMainAdapter.class.getSimpleName();

    private List<Subscription> items = new ArrayList<>();
    private Context context;

    /**
     * Read once in the constructor and reused by every bind, so a later change in screen width is
     * not picked up.
     */
    private int screenWidth;

    public VideoMainAdapter(Context context) {
        this.context = context;
        this.screenWidth= DisplayUtils.getScreenWidth(context);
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

    public void bindVideo(final VideoViewHolder holder, int position) {
        ThemeManager.getInstance().applyTheme(holder.itemView, true);
        final Subscription item = items.get(position);
        //根据权重设置图片的高度
        ViewGroup.LayoutParams layoutParams=holder.imgVideoIcon.getLayoutParams();
        // The image height is (screenWidth / 2) * count / level, with the first division done on
        // integers. For example, a 1080 px screen with count 3 and level 2 gives 540 * 3 / 2 = 810
        // px.
        layoutParams.height= (int) ((screenWidth/2)*item.getCount()*1.0f/item.getLevel());
        holder.imgVideoIcon.setLayoutParams(layoutParams);

        holder.tvVideoTitle.setText(item.getTitle());

        // The tag records which cover this holder is waiting for. The async load callback compares
        // against it, because the holder may be rebound to another item before the load finishes.
        holder.imgPlay.setTag(item.getCover());
        // Hidden on every bind, so a recycled holder never shows the previous item's play icon
        // before its own cover has loaded.
        holder.imgPlay.setVisibility(View.GONE);
        Glide.with(context)
                .load(item.getCover())
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        //判断加载成功之后，视频视图是否还在之前的路径
                        if (model != null && model.equals(holder.imgPlay.getTag())) {
                            holder.imgPlay.setVisibility(View.VISIBLE);
                        }
                        // Returning false lets Glide go on and put the bitmap into the image view
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load is left to Glide's default handling, and the play icon
                        // stays hidden.
                        return false;
                    }
                })
                .into(holder.imgVideoIcon);

        // The listener is replaced on each bind, so a tap always launches the item now bound,
        // captured through the final item variable.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //视频播放
                VideoLauncher.launch(context,item);
            }
        });
    }

    /**
     * Replaces all cards. A null or empty list returns early, so the current cards are kept.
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
     * Adds cards after the existing ones. A null or empty list is ignored.
     */
    public void appendData(List<Subscription> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Puts the new cards ahead of the current ones, in their given order. A null or empty list is
     * ignored.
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
        return new VideoViewHolder(inflater.inflate(R.layout.item_video_small, parent, false));
    }

    /**
     * Holder for one small card. ButterKnife fills the three views, and rootView is the whole item
     * that takes the click.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_video_icon)
        ImageView imgVideoIcon;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.img_play)
        ImageView imgPlay;

        View rootView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }
}
