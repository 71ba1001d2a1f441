/*
 * Turns a list of Article objects into RecyclerView rows of several layouts. getItemViewType takes
 * each article's getPosition() value as the view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder picks a bind method by the holder's class. The bind methods fill
 * the title, colour it by the article's liked flag, load images from the article's tags with
 * Glide, show the URL, and attach a click handler that marks the article liked and opens it. The
 * items list changes only through the prepend, append and replace methods, and each change calls
 * notifyDataSetChanged.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.web.NewsNavigator;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating layouts, Glide loads, opening news and starting activities. The More row
     * reacts to clicks only when this is an Activity.
     */
    private Context context;
    /**
     * Backing list for every row; indexes here are the adapter positions RecyclerView asks about.
     */
    private List<Article> items = new ArrayList<>();

    public RecommendListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fills a three-picture row with the same steps as bindTextPicsItem, applied to a
     * PicsViewHolder.
     */
    private void bindPicsItem(final PicsViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());

        // Both colours are set explicitly because a recycled holder may still carry the colour of
        // the article it showed before.
        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }

        List<String> tags = article.getTags();
        // Images load only when the article has at least three tags. For example, two tags take
        // the else branch and clear all three images, while five tags load the first three.
        if (tags.size() > 2) {
            Glide.with(context).load(tags.get(0)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
            Glide.with(context).load(tags.get(1)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
            Glide.with(context).load(tags.get(2)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
        } else {
            // Clearing cancels any Glide load still pending on these recycled views, so images
            // from an earlier article do not appear here.
            Glide.clear(holder.imgNewsPic1);
            Glide.clear(holder.imgNewsPic2);
            Glide.clear(holder.imgNewsPic3);
        }

        holder.tvAuthor.setText(article.getUrl());
        // A new listener replaces the one from the holder's previous binding, so a click always
        // acts on the article bound last.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is recoloured in place because the row is not rebound when the liked
                // flag changes. The flag is set only on the first click; later clicks just open
                // the article.
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }

                openNews(article);
            }
        });
    }

    /**
     * Text-only row: title, liked colour, URL and the click handler, with no image work.
     */
    private void bindSimpleTextItem(final SimpleTextViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());

        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }

        holder.tvAuthor.setText(article.getUrl());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }

                openNews(article);
            }
        });
    }

    /**
     * Fills a row with a title, three pictures and the URL, following the same three-tag rule as
     * bindPicsItem.
     */
    private void bindTextPicsItem(final TextPicsViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());

        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }

        List<String> tags = article.getTags();
        if (tags.size() > 2) {
            Glide.with(context).load(tags.get(0)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
            Glide.with(context).load(tags.get(1)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
            Glide.with(context).load(tags.get(2)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
        } else {
            Glide.clear(holder.imgNewsPic1);
            Glide.clear(holder.imgNewsPic2);
            Glide.clear(holder.imgNewsPic3);
        }

        holder.tvAuthor.setText(article.getUrl());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }

                openNews(article);
            }
        });
    }

    /**
     * Single-picture row: only the first tag is used as the image URL.
     */
    private void bindTextSinglePicItem(final TextSinglePicViewHolder holder, final Article article) {
        holder.tvTitle.setText(article.getTitle());

        if (article.isLiked()) {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }

        List<String> tags = article.getTags();
        // One tag is enough here; an empty tag list clears the image instead.
        if (tags.size() > 0) {
            Glide.with(context).load(tags.get(0)).centerCrop().placeholder(R.drawable.ic_news_default).into(holder.imgNews);
        } else {
            Glide.clear(holder.imgNews);
        }

        holder.tvAuthor.setText(article.getUrl());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()) {
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }

                openNews(article);
            }
        });
    }

    /**
     * The More row carries no article data; it only gets a click handler.
     */
    private void bindMoreItem(MoreViewHolder holder) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Return to the main screen on the hot news tab
                if (context instanceof Activity) {
                    // MainActivity is started first and the current activity is finished after it.
                    // When the context is not an Activity, the click does nothing.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("show_hot_news_tab", true);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        });
    }

    /**
     * Every article click goes through here to NewsNavigator with the adapter's context.
     */
    private void openNews(Article article) {
        NewsNavigator.openNews(context, article);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the article's own getPosition() value, not its index in items. It must
        // be one of the values onCreateViewHolder handles: -1, 1, 2, 3, 4 or 100.
        return items.get(position).getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Maps view types to layouts; any other value leaves holder null.
        if (viewType == -1) {
            holder = new TitleViewHolder(inflater.inflate(R.layout.item_news_type_recommend_title, parent, false));
        } else if (viewType == 1) {
            holder = new SimpleTextViewHolder(inflater.inflate(R.layout.item_news_type_simpe_text, parent, false));
        } else if (viewType == 2) {
            holder = new TextSinglePicViewHolder(inflater.inflate(R.layout.item_news_type_text_single_pic, parent, false));
        } else if (viewType == 3) {
            // Types 3 and 4 inflate the same layout and differ only in the holder class, which
            // decides the bind method.
            holder = new TextPicsViewHolder(inflater.inflate(R.layout.item_news_type_pics, parent, false));
        } else if (viewType == 4) {
            holder = new PicsViewHolder(inflater.inflate(R.layout.item_news_type_pics, parent, false));
        } else if (viewType == 100) {
            holder = new MoreViewHolder(inflater.inflate(R.layout.item_news_recommend_more, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding is skipped when no holder was created. TitleViewHolder matches no branch below,
        // so title rows stay as inflated.
        if (viewHolder != null) {
            Article article = items.get(position);
            if (viewHolder instanceof SimpleTextViewHolder) {
                bindSimpleTextItem((SimpleTextViewHolder) viewHolder, article);
            } else if (viewHolder instanceof TextSinglePicViewHolder) {
                bindTextSinglePicItem((TextSinglePicViewHolder) viewHolder, article);
            } else if (viewHolder instanceof TextPicsViewHolder) {
                bindTextPicsItem((TextPicsViewHolder) viewHolder, article);
            } else if (viewHolder instanceof PicsViewHolder) {
                bindPicsItem((PicsViewHolder) viewHolder, article);
            } else if (viewHolder instanceof MoreViewHolder) {
                bindMoreItem((MoreViewHolder) viewHolder);
            }
        }
    }

    /**
     * Inserts the article at the top; a null article is ignored.
     */
    public void prependItem(Article article) {
        if (article != null) {
            items.add(0, article);
            // A full data-set change makes RecyclerView rebind every visible row, not only the new
            // one.
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<Article> articles) {
        // A null or empty list leaves the current items in place instead of clearing them.
        // Otherwise the old items are dropped and the new ones are copied in order.
        if (articles != null && articles.size() > 0) {
            items.clear();
            items.addAll(articles);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one article at the end; null is ignored.
     */
    public void appendItem(Article article) {
        if (article != null) {
            items.add(article);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the whole list at index 0 in its given order, so [a, b] added before [x] gives [a,
     * b, x]. Null or empty lists are ignored.
     */
    public void prependItems(List<Article> articles) {
        if (articles != null && articles.size() > 0) {
            items.addAll(0, articles);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the articles in order; a null or empty list changes nothing.
     */
    public void appendItems(List<Article> articles) {
        if (articles != null && articles.size() > 0) {
            items.addAll(articles);
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for type -1. It has no bound fields and receives no data in onBindViewHolder.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class SimpleTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_author)
        TextView tvAuthor;

        /**
         * The whole row view, which receives the click listener.
         */
        View rootView;

        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    /**
     * Holder for type 2; its image is sized once, in the constructor.
     */
    public static class TextSinglePicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news)
        RoundedImageView imgNews;
        @BindView(R.id.tv_author)
        TextView tvAuthor;

        View rootView;
        /**
         * Computed once per holder and then used to size imgNews.
         */
        int imageWidth;

        public TextSinglePicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;

            // A third of the screen width after 33dp of margins
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33.f)) / 3;
            DisplayUtils.resizeByRatio(imgNews, imageWidth, 0.7f);
        }
    }

    /**
     * Holder for type 3; all three picture views are sized to the same width in the constructor.
     */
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
            rootView = itemView;

            // For example, on a 1080px-wide screen where 33dp converts to 99px, (1080 - 99) / 3
            // gives 327px, with integer division dropping the remainder.
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33.f)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    /**
     * Holder for type 4; its fields and sizing match TextPicsViewHolder, and it is built from the
     * same layout.
     */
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
            rootView = itemView;

            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33.f)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    /**
     * Holder for type 100. It binds no fields and only keeps the row view for the click handler.
     */
    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
