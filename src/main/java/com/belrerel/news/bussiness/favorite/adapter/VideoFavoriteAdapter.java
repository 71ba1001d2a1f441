/*
 * Shows favorite videos in a RecyclerView that can switch into an edit mode. replaceVideos fills
 * the adapter's own list, and onBindViewHolder applies the theme to each row and passes it to
 * bindVideoItem. bindVideoItem fills the text, the cover and the checkbox, then installs a click
 * handler. In edit mode a click toggles the item's selected flag and reports the change to the
 * select listener; otherwise the click marks the item as read and launches the video. The
 * selection is stored on the Subscription objects themselves, so exitEditMode clears it item by
 * item before redrawing.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.VideoLauncher;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The adapter owns this list. getVideos returns this same instance, so callers can read the
     * selected flags straight from it.
     */
    private List<Subscription> videos = new ArrayList<>();
    private boolean editMode;

    public VideoFavoriteAdapter(Context context) {
        this.context = context;
    }

    private void openVideo(Subscription video) {
        VideoLauncher.launch(context, video);
    }

    private void bindVideoItem(final VideoItemViewHolder holder, final Subscription video) {
        if (video == null) {
            return;
        }

        holder.tvVideoTitle.setText(video.getTitle());
        holder.tvVideoSource.setText(video.getIcon());
        holder.tvVideoLength.setText(video.getLink());

        // Items already opened (isEnabled true) get the read title colour.
        if (video.isEnabled()) {
            holder.tvVideoTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        }


        Glide.with(context).load(video.getCover()).asBitmap().placeholder(R.drawable.ic_video_default).into(holder.imgVideoIcon);

        // The checkbox is restored from the model on every bind, because holders are recycled
        // between items.
        holder.cbSelect.setChecked(video.isSelected());

        // In edit mode the right padding drops to 0 to make room for the checkbox. Outside edit
        // mode the row has 15 dp on both sides.
        if (editMode) {
            holder.cbSelect.setVisibility(View.VISIBLE);
            holder.rootView.setPadding(DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 11), 0, 0);
        } else {
            holder.cbSelect.setVisibility(View.GONE);
            holder.rootView.setPadding(DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 11)
                    , DisplayUtils.dp2px(context, 15), 0);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    // Each toggle updates the checkbox, the model flag and the listener together,
                    // so they stay in step.
                    if (video.isSelected()) {
                        holder.cbSelect.setChecked(false);
                        video.setSelected(false);

                        if (selectListener != null) {
                            selectListener.onSelectChanged(video, false);
                        }
                    } else {
                        holder.cbSelect.setChecked(true);
                        video.setSelected(true);

                        if (selectListener != null) {
                            selectListener.onSelectChanged(video, true);
                        }
                    }
                } else {
                    // On the first open the title is recoloured in place, with no rebind, and the
                    // item is marked as read before the launch.
                    if (!video.isEnabled()) {
                        holder.tvVideoTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                        video.setEnabled(true);
                    }

                    openVideo(video);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new VideoItemViewHolder(inflater.inflate(R.layout.item_favorite_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        // The theme is applied before bindVideoItem runs, so the read colour set there comes after
        // the theme.
        ThemeManager.getInstance().applyTheme(holder.itemView, true);

        Subscription video = videos.get(position);

        // This cast holds because onCreateViewHolder only ever creates VideoItemViewHolder
        // instances.
        bindVideoItem((VideoItemViewHolder) holder, video);
    }

    public static class VideoItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @BindView(R.id.img_video_icon)
        RoundedImageView imgVideoIcon;

        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;

        @BindView(R.id.tv_video_source)
        TextView tvVideoSource;

        @BindView(R.id.tv_video_length)
        TextView tvVideoLength;

        @BindView(R.id.cb_selected)
        CheckBox cbSelect;

        int itemWidth;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, so that imgVideoIcon is non-null when it is resized below.
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;

            // Three covers fit across the screen after 33 dp is removed. For example, a 1080 px
            // screen at density 3 gives 33 dp = 99 px, so the width is (1080 − 99) / 3 = 327 px,
            // passed on with ratio 0.7.
            itemWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33)) / 3;

            DisplayUtils.resizeByRatio(imgVideoIcon, itemWidth, 0.7f);
        }
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(Subscription subscription, boolean selected);
    }

    private OnSelectChangeListener selectListener;

    public void setSelectListener(OnSelectChangeListener selectListener) {
        // A null argument is ignored, so a listener that has been set cannot be cleared through
        // this method.
        if (selectListener == null) {
            return;
        }
        this.selectListener = selectListener;
    }

    public void replaceVideos(List<Subscription> videos) {
        // A null or empty list leaves the current items in place, so this method never empties the
        // adapter.
        if (videos == null || videos.size() <= 0) {
            return;
        }

        this.videos.clear();
        this.videos.addAll(videos);

        notifyDataSetChanged();
    }

    public List<Subscription> getVideos() {
        return videos;
    }

    public void enterEditMode() {
        // The check stops a repeated call from causing a needless full redraw.
        if (!editMode) {
            editMode = true;
            notifyDataSetChanged();
        }
    }

    public void exitEditMode() {
        if (editMode) {
            editMode = false;

            // 清空选中状态
            for (Subscription video : videos) {
                if (video.isSelected()) {
                    video.setSelected(false);
                }
            }

            notifyDataSetChanged();
        }
    }
}
