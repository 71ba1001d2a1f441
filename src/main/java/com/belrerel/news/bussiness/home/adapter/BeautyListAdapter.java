/*
 * Shows beauty-channel Articles in a RecyclerView, one item_beauty row each. onBindViewHolder
 * re-applies the theme and fills the title, first picture and source line. The row's click marks
 * the article through setLiked, opens it with NewsNavigator and, for entries whose isRead is true,
 * calls NewsFetcher. The list is owned by the adapter: setData replaces it, while addToTop and
 * addToBottom insert into it, and all three ignore null or empty input.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.common.task.NewsFetcher;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.web.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the beauty channel. Every Article is one row: its title over its first picture,
 * shown at full screen width, and the source line below. The adapter keeps its own list.
 */
public class BeautyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only by copying in the setters, so later changes to a caller's list do not reach the
     * rows.
     */
    private List<Article> items = new ArrayList<>();
    private Context context;

    public BeautyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new BeautyViewHolder(inflater.inflate(R.layout.item_beauty, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Applied on every bind because rows are recycled and may have been inflated under the
        // other theme.
        ThemeManager.getInstance().applyTheme(holder.itemView, true);
        bindBeautyItem((BeautyViewHolder) holder, items.get(position));
    }

    private void bindBeautyItem(final BeautyViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());
        if (article.isLiked()) {
            // Once the title is marked through isLiked it takes the read-title colour, the same
            // colour the click handler sets.
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        }

        List<String> images = article.getTags();
        // Only the first entry of getTags is shown; with no entries the row falls back to the
        // default picture without calling Glide.
        if (images.size() > 0) {
            Glide.with(context).load(images.get(0)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgPic);
        } else {
            holder.imgPic.setImageResource(R.drawable.ic_news_default);
        }

        // Ads are labelled "广告" like in the news list.
        if (article.isRead()) {
            holder.tvAuthor.setText("广告");
        } else {
            holder.tvAuthor.setText(article.getUrl());
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The colour and the flag change before the news opens, so the row already shows
                // as read on return.
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                NewsNavigator.openNews(context, article);
                if (article.isRead()) {
                    // Called only for entries whose isRead is true, after the news has been
                    // opened, with "p8", the id and 1.
                    NewsFetcher.fetchNews("p8", article.getId(), 1);
                }
            }
        });
    }

    public void setData(List<Article> items) {
        // Null or empty input is ignored, so the current rows stay.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addToTop(List<Article> items) {
        if (items != null && items.size() > 0) {
            // Index 0 keeps the new items in their own order above the old ones: rows [A, B] plus
            // addToTop([C, D]) give [C, D, A, B].
            this.items.addAll(0, items);
            // The whole list is redrawn, because the insert is not reported as a range.
            notifyDataSetChanged();
        }
    }

    public void addToBottom(List<Article> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public static class BeautyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView imgPic;
        TextView tvAuthor;
        View rootView;

        public BeautyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            imgPic = itemView.findViewById(R.id.img_pic);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            // Full screen width less the row's 15dp margins, at the picture list's 0.65 ratio.
            int width = DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 30.0F);
            // On a screen 1080 px wide at density 3 the margins take 90 px, so the picture is 990
            // px wide and its height follows from 0.65.
            DisplayUtils.resizeByRatio(imgPic, width, 0.65f);
        }
    }
}
