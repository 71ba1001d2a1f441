/*
 * Shows a mixed list of SortedChannel entries: one top video info row, one title row and a set of
 * recommended video rows. Each entry's position field doubles as its view type: 1 for the info
 * row, 2 for the title, and 3 (or any other value) for a recommendation. setTopVideo, addTitleItem
 * and updateRecommendations each remove the existing entries of their own kind and add fresh ones.
 * Each then re-sorts the list with SortedChannel's own ordering and redraws it. Tapping a
 * recommendation launches that video and finishes the hosting Activity when the context is one.
 */
package com.belrerel.news.bussiness.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.SortedChannel;
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.VideoLauncher;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VideoRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = VideoRecommendListAdapter.class.getSimpleName();

    /**
     * All rows of every kind live in this single list. Its order after each update comes from
     * Collections.sort, not from where entries were inserted.
     */
    private List<SortedChannel> items = new ArrayList<>();
    private Context context;

    public VideoRecommendListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Wraps each Subscription in a SortedChannel with both sort order and position set to 3, the
     * recommendation kind. A null input gives an empty list.
     */
    private List<SortedChannel> convertToFeedItems(List<Subscription> items) {
        List<SortedChannel> feedItems = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Subscription item = items.get(i);
                SortedChannel feedItem = new SortedChannel();
                feedItem.setSortOrder(3);
                feedItem.setPosition(3);
                feedItem.setChannel(item);
                feedItems.add(feedItem);
            }
        }
        return feedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position field is returned as the view type, so onCreateViewHolder can choose a
        // layout from it.
        return items.get(position).getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder=null;
       // Type 2 builds the title row and type 1 builds the info row. Every other value falls
       // through to a recommendation item.
       if (viewType==2)
       {
           holder = new TitleViewHolder(inflater.inflate(R.layout.item_news_type_recommend_title, parent, false));
       }
       else if (viewType==1)
       {
           holder = new VideoInfoViewHolder(inflater.inflate(R.layout.item_video_info, parent, false));
       }else {
           holder = new VideoItemHolder(inflater.inflate(R.layout.item_video_recommend, parent, false));
       }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The theme is applied to every row before the type-specific binding.
        ThemeManager.getInstance().applyTheme(holder.itemView, true);
        final SortedChannel item = items.get(position);
        // Title rows have nothing to bind. The title entry added by addTitleItem has no channel
        // set, so its channel is never read here.
        if (holder instanceof TitleViewHolder)
        {

        }
        if (holder instanceof VideoInfoViewHolder)
        {
            VideoInfoViewHolder videoHolder= (VideoInfoViewHolder) holder;
            Subscription channel=item.getChannel();
            videoHolder.tvVideoTitle.setText(channel.getTitle());
            // The source line is filled from the channel's icon value, and the date is cleared so
            // a recycled holder shows no old text.
            videoHolder.tvVideoSource.setText(channel.getIcon());
            videoHolder.tvVideoDate.setText("");

        }
        if (holder instanceof VideoItemHolder)
        {
            final Subscription channel=item.getChannel();
            VideoItemHolder videoHolder= (VideoItemHolder) holder;
            videoHolder.videoTitle.setText(channel.getTitle());
            videoHolder.videoSource.setText(channel.getIcon());
            // The length line is filled from the channel's link value.
            videoHolder.videoLength.setText(channel.getLink());

            Glide.with(context).load(channel.getCover()) // Uri of the picture
                    .asBitmap()
                    .placeholder(R.drawable.ic_video_default)
                    .into(videoHolder.videoIcon); // Imageview to set

            videoHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoLauncher.launch(context,channel);
                    // When the adapter was created with an Activity context, that screen is closed
                    // after the new video is launched.
                    if (context instanceof Activity)
                    {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    /**
     * Removes every existing position-1 entry first, so at most one top video is present
     * afterwards. The new entry is then sorted into place with sort order 1.
     */
    public void setTopVideo(Subscription video) {
        Iterator<SortedChannel> iterator = items.iterator();

        while (iterator.hasNext()) {
            SortedChannel sortedChannel = iterator.next();
            if (sortedChannel.getPosition() == 1) {
                iterator.remove();
            }
        }
        SortedChannel topVideo = new SortedChannel();
        topVideo.setPosition(1);
        topVideo.setSortOrder(1);
        topVideo.setChannel(video);
        items.add(0, topVideo);
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list returns before anything is removed, so the old recommendations stay.
     * Otherwise every position-3 entry is replaced by the converted list.
     */
    public void updateRecommendations(List<Subscription> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        Iterator<SortedChannel> iterator = items.iterator();

        while (iterator.hasNext()) {
            SortedChannel sortedChannel = iterator.next();
            if (sortedChannel.getPosition() == 3) {
                iterator.remove();
            }
        }

        List<SortedChannel> feedItems = convertToFeedItems(list);
        items.addAll(feedItems);
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /**
     * Drops any earlier position-2 entry and adds one title entry with sort order 2 and no
     * channel. Calling it twice still leaves a single title row.
     */
    public void addTitleItem() {
        Iterator<SortedChannel> iterator = items.iterator();

        while (iterator.hasNext()) {
            SortedChannel sortedChannel = iterator.next();
            if (sortedChannel.getPosition() == 2) {
                iterator.remove();
            }
        }
        SortedChannel sortedChannel = new SortedChannel();
        sortedChannel.setPosition(2);
        sortedChannel.setSortOrder(2);
        items.add(0, sortedChannel);
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /**
     * Title rows bind no views, and the layout is shown as it is inflated.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class VideoInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.tv_video_source)
        TextView tvVideoSource;
        @BindView(R.id.tv_video_date)
        TextView tvVideoDate;

        public VideoInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one recommendation card. rootView takes the click that launches the video.
     */
    public static class VideoItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_video_title)
        TextView videoTitle;
        @BindView(R.id.tv_video_source)
        TextView videoSource;
        @BindView(R.id.tv_video_length)
        TextView videoLength;
        @BindView(R.id.img_video_icon)
        RoundedImageView videoIcon;

        View rootView;

        int itemWidth;

        public VideoItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView=itemView;
            // The card width is the screen width less 33 dp, split into three. For example, a 1080
            // px screen at density 3 gives (1080 - 99) / 3 = 327 px. This width and the ratio 0.7
            // are then passed to resizeByRatio for the cover.
            itemWidth=(DisplayUtils.getScreenWidth(itemView.getContext())- DisplayUtils.dp2px(itemView.getContext(),33.0F))/3;
            DisplayUtils.resizeByRatio(videoIcon,itemWidth,0.7F);
        }


    }
}
