/*
 * Feeds a RecyclerView of news Articles, drawing each row in one of five layouts picked from the
 * Article's getPosition value: plain text, text with one picture, two three-picture kinds, and a
 * refresh row. Callers fill and grow the list with setItems, prependItem(s), appendItems and
 * addRefreshItem, and each of these notifies the view of a full data change. On bind, the theme is
 * reapplied and the title, pictures and author line are set; the article's tags serve as image
 * addresses. A click listener is then attached that marks the article liked, recolors the title
 * and opens it through openNewsItem; on the refresh row, the listener calls the OnRefreshListener
 * instead.
 */
package com.belrerel.news.bussiness.home.adapter;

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
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.common.task.NewsFetcher;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.web.NewsNavigator;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list owned by the adapter. The setters copy elements into it instead of keeping the
     * caller's list, so later changes to a passed list do not reach the view.
     */
    private List<Article> items = new ArrayList<>();

    private Context context;
    /**
     * May stay null; the refresh row then does nothing when clicked.
     */
    private OnRefreshListener refreshListener;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Article article = items.get(position);
        // The Article's position field is the view type, not its place in the list. Values 1 to 5
        // select the holders made in onCreateViewHolder, and 5 marks the refresh entry that
        // addRefreshItem inserts.
        return article.getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 3 and 4 inflate the same three-picture layout and differ only in holder class.
        // That class decides in onBindViewHolder whether the author line may show the fixed label.
        if (viewType == 1) {
            holder = new SimpleTextViewHolder(inflater.inflate(R.layout.item_news_type_simpe_text, parent, false));
        } else if (viewType == 2) {
            holder = new TextSinglePicViewHolder(inflater.inflate(R.layout.item_news_type_text_single_pic, parent, false));
        } else if (viewType == 3) {
            holder = new TextPicsViewHolder(inflater.inflate(R.layout.item_news_type_pics, parent, false));
        } else if (viewType == 4) {
            holder = new PicsViewHolder(inflater.inflate(R.layout.item_news_type_pics, parent, false));
        } else if (viewType == 5) {
            holder = new RefreshViewHolder(inflater.inflate(R.layout.item_news_refresh, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Runs before the per-type bind, so a title color that the bind sets afterwards for a
            // liked article is applied after the theme and is not overwritten by it within this
            // call.
            ThemeManager.getInstance().applyTheme(holder.itemView, true);
            Article article = items.get(position);
            // Dispatch is by holder class, which onCreateViewHolder chose from the same view type,
            // so the holder and the article at this position agree in kind.
            if (holder instanceof SimpleTextViewHolder) {
                bindSimpleTextItem((SimpleTextViewHolder) holder, article);
            } else if (holder instanceof TextSinglePicViewHolder) {
                bindTextSinglePicItem((TextSinglePicViewHolder) holder, article);
            } else if (holder instanceof TextPicsViewHolder) {
                bindTextPicsItem((TextPicsViewHolder) holder, article);
            } else if (holder instanceof PicsViewHolder) {
                bindPicsItem((PicsViewHolder) holder, article);
            } else if (holder instanceof RefreshViewHolder) {
                bindRefreshItem((RefreshViewHolder) holder, article);
            }
        }
    }

    private void bindSimpleTextItem(final SimpleTextViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());
        // A liked article's title is drawn in the read color. The click listener below sets this
        // same color together with the liked flag, so a later rebind keeps it.
        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        }

        // When isRead is true, the author line shows a fixed label instead of the article's url;
        // otherwise it shows the url.
        if (article.isRead()) {
            holder.tvAuthor.setText("广告");
        } else {
            holder.tvAuthor.setText(article.getUrl());
        }

        // The listener is replaced on every bind and captures this holder and article, so a
        // recycled row always acts on the article it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coloring at click time updates the row at once without a rebind. The flag is set
                // only on the first click, while the article is opened on every click.
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openNewsItem(article);
            }
        });
    }

    private void bindTextSinglePicItem(final TextSinglePicViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());
        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        }

        List<String> images = article.getTags();
        // At least one tag is needed. With an empty tag list, imgNews is cleared.
        if (images.size() > 0) {
            // Only the first tag is loaded, as a bitmap, with the default news drawable shown
            // until it arrives.
            Glide.with(context).load(images.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNews);
        } else {
            Glide.clear(holder.imgNews);
        }

        if (article.isRead()) {
            holder.tvAuthor.setText("广告");
        } else {
            holder.tvAuthor.setText(article.getUrl());
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openNewsItem(article);
            }
        });
    }

    private void bindTextPicsItem(final TextPicsViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());
        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        }

        List<String> images = article.getTags();
        // Tags 0 to 2 are read, so this runs only with three or more tags. With fewer, none of the
        // three views keeps the picture of an earlier article.
        if (images.size() > 2) {
            // Tags 0, 1 and 2 go to imgNewsPic1, imgNewsPic2 and imgNewsPic3 in that order; any
            // fourth or later tag is ignored.
            Glide.with(context).load(images.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
            Glide.with(context).load(images.get(1)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
            Glide.with(context).load(images.get(2)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
        } else {
            Glide.clear(holder.imgNewsPic1);
            Glide.clear(holder.imgNewsPic2);
            Glide.clear(holder.imgNewsPic3);
        }

        if (article.isRead()) {
            holder.tvAuthor.setText("广告");
        } else {
            holder.tvAuthor.setText(article.getUrl());
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openNewsItem(article);
            }
        });
    }

    private void bindPicsItem(final PicsViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());
        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        }

        List<String> images = article.getTags();
        // Same guard as the text-with-pictures row: three or more tags are needed, or the pictures
        // are cleared.
        if (images.size() > 2) {
            Glide.with(context).load(images.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
            Glide.with(context).load(images.get(1)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
            Glide.with(context).load(images.get(2)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
        } else {
            Glide.clear(holder.imgNewsPic1);
            Glide.clear(holder.imgNewsPic2);
            Glide.clear(holder.imgNewsPic3);
        }

        // Unlike the other text rows, this one always shows the url and never the fixed label,
        // whatever isRead returns.
        holder.tvAuthor.setText(article.getUrl());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openNewsItem(article);
            }
        });
    }

    private void bindRefreshItem(final RefreshViewHolder holder, final Article article) {

        // The article is not used here: the refresh row has no content of its own and only
        // forwards clicks to the listener when one is set.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refreshListener != null){
                    refreshListener.onPullRefresh();
                }
            }
        });
    }

    private void openNewsItem(Article article) {
        // The article is opened first. For an article whose isRead is true, NewsFetcher.fetchNews
        // is then also called with its id, on every click.
        NewsNavigator.openNews(context, article);
        if (article.isRead()) {
            NewsFetcher.fetchNews("p8", article.getId(), 1);
        }
    }

    public void prependItem(Article article) {
        // A null article is ignored. Otherwise it becomes index 0 and every row is rebound, since
        // notifyDataSetChanged is used rather than an insert notice.
        if (article != null) {
            items.add(0, article);
            notifyDataSetChanged();
        }
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setItems(List<Article> items) {
        // A null or empty list leaves the current items as they are, so this cannot clear the
        // adapter; a non-empty list replaces them all.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void prependItems(List<Article> items) {
        if (items != null && items.size() > 0) {
            // The new items keep their order ahead of the old ones: [a, b] with [x, y] prepended
            // becomes [x, y, a, b].
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<Article> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    // keeps a single refresh entry, placed at the top of the list
    public void addRefreshItem() {
        // Removing through the iterator avoids ConcurrentModificationException during the scan.
        // Every type-5 entry goes, not just the first, so [5, 1, 5, 2] becomes [1, 2] and then,
        // after the prepend, [5, 1, 2].
        for (Iterator<Article> iterator = items.iterator(); iterator.hasNext(); ) {
            Article article = iterator.next();
            if (article.getPosition() == 5) {
                iterator.remove();
            }
        }
        // The new entry is a blank Article whose only field set is view type 5.
        Article article = new Article();
        article.setPosition(5);
        prependItem(article);
        notifyDataSetChanged();
    }

    //简单文字
    public static class SimpleTextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        View rootView;

        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    //文字+单图
    public static class TextSinglePicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news)
        RoundedImageView imgNews;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        View rootView;
        /**
         * Holds one third of the screen width minus 33 dp, the same width the three-picture rows
         * use, so the single picture matches one of theirs in size.
         */
        int imageWidth;

        public TextSinglePicViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run before resizeByRatio, since imgNews is null until it is
            // bound.
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            // This is integer math. If dp2px returns 99 for 33 dp (density 3) on a 1080 px wide
            // screen, (1080 - 99) / 3 gives 327, and that width goes to resizeByRatio with ratio
            // 0.7.
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33.0F)) / 3;
            DisplayUtils.resizeByRatio(imgNews, imageWidth, 0.7f);
        }
    }

    //文字 + 三图
    public static class TextPicsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news_pic1)
        RoundedImageView imgNewsPic1;
        @BindView(R.id.img_news_pic2)
        RoundedImageView imgNewsPic2;
        @BindView(R.id.img_news_pic3)
        RoundedImageView imgNewsPic3;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        View rootView;
        int imageWidth;

        public TextPicsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            // All three pictures get the same width, so together with the 33 dp they span the
            // screen width, less any remainder from the integer division.
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33.0F)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    //三图
    public static class PicsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news_pic1)
        RoundedImageView imgNewsPic1;
        @BindView(R.id.img_news_pic2)
        RoundedImageView imgNewsPic2;
        @BindView(R.id.img_news_pic3)
        RoundedImageView imgNewsPic3;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        View rootView;
        int imageWidth;

        public PicsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33.0F)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    public static class RefreshViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        public RefreshViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }

    public interface OnRefreshListener {
        /**
         * Called on each click of the refresh row. The adapter itself changes nothing, so
         * reloading and adding items is left to the listener.
         */
        void onPullRefresh();
    }
}
