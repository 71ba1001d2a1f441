/*
 * Shows a list of favorite articles in a RecyclerView, choosing one of four row layouts from each
 * Article's getPosition value. A per-layout bind method fills the title, images, author line and
 * selection checkbox. A single editMode flag, shared by all rows, decides how rows look (checkbox
 * shown, right padding removed). It also decides what a click does: in edit mode the click toggles
 * the article's saved flag and reports it to the OnItemSelectListener, otherwise it marks the
 * article liked and opens it through NewsNavigator. Every list change and mode switch rebinds all
 * rows through notifyDataSetChanged, and leaving edit mode clears every saved flag.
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
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.web.NewsNavigator;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏新闻列表适配器
 */

public class NewsFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, Glide image requests, dp-to-pixel padding and opening articles.
     */
    private Context context;

    /**
     * This list instance is never replaced. setItems copies into it, so the reference handed out
     * by getItems stays the one the adapter draws from.
     */
    private List<Article> items = new ArrayList<>();
    /**
     * Shared by every row. It is read at bind time for checkbox visibility and padding, and again
     * inside each row's click listener when the click happens.
     */
    private boolean editMode;

    /**
     * Stays null until setOnItemSelectListener receives a non-null listener. Clicks check for null
     * before calling it.
     */
    private OnItemSelectListener selectListener;

    public NewsFavoriteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called from a row click in edit mode after the article's saved flag and checkbox have
     * already been changed. isSelected is the new value.
     */
    public interface OnItemSelectListener {
        void onSelectChanged(Article article, boolean isSelected);
    }

    /**
     * Every click outside edit mode ends here, after the article has been marked liked.
     */
    private void openNews(Article article) {
        NewsNavigator.openNews(context, article);
    }

    /**
     * Row for view type 1: title, author line and checkbox, with no image.
     */
    public static class SimpleTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        /**
         * Shadows the base class's itemView. It is set from the same constructor argument, so both
         * names refer to the inflated row.
         */
        View itemView;

        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Row for view type 2, with one image beside the text.
     */
    public static class TextSinglePicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news)
        RoundedImageView imgNews;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        View itemView;

        int imageWidth;

        public TextSinglePicViewHolder(View itemView) {
            super(itemView);
            // Must run before the resize below, because imgNews is still null until the views are
            // bound.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            // The width is a third of the screen after subtracting 33dp. On a 1080px screen where
            // 33dp is 99px, integer division gives (1080 - 99) / 3 = 327. That width and the ratio
            // 0.7 are passed to DisplayUtils.resizeByRatio.
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33)) / 3;
            DisplayUtils.resizeByRatio(imgNews, imageWidth, 0.7f);
        }

    }

    /**
     * Row for view type 3: title, three images and author line, where the author text depends on
     * isRead.
     */
    public static class TextPicsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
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
        View itemView;

        int imageWidth;

        public TextPicsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            // Same width rule as the single-image row, applied to all three images so they get one
            // common size.
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }

    }

    /**
     * Row for view type 4. It has the same fields and layout as TextPicsViewHolder; only
     * bindPicsViewHolder differs, and it always shows the URL as author text.
     */
    public static class PicsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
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
        View itemView;

        int imageWidth;

        public PicsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dp2px(itemView.getContext(), 33)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }

    }

    /**
     * Holds the views of a video row: checkbox, title, icon, source and length.
     */
    public static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.img_video_icon)
        RoundedImageView imgVideoIcon;
        @BindView(R.id.tv_video_source)
        TextView tvVideoSource;
        @BindView(R.id.tv_video_length)
        TextView tvVideoLength;

        protected VideoItemViewHolder() {
            super(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The article's getPosition value serves as the view type, and onCreateViewHolder maps the
     * values 1 to 4 onto the holder classes.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false so RecyclerView attaches them itself, while
        // parent still supplies the layout params.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            return new SimpleTextViewHolder(inflater.inflate(R.layout.item_favorite_simpe_text, parent, false));
        } else if (viewType == 2) {
            return new TextSinglePicViewHolder(inflater.inflate(R.layout.item_favorite_single_pic, parent, false));
        } else if (viewType == 3) {
            return new TextPicsViewHolder(inflater.inflate(R.layout.item_favorite_pics, parent, false));
        } else if (viewType == 4) {
            // Types 3 and 4 share the item_favorite_pics layout. The holder class alone decides
            // which bind method runs.
            return new PicsViewHolder(inflater.inflate(R.layout.item_favorite_pics, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Applied on every bind because a recycled holder keeps whatever styling its previous
            // bind left.
            ThemeManager.getInstance().applyTheme(holder.itemView, true);
            final Article article = items.get(position);
            // Dispatch is by holder class, not by view type. The four classes are unrelated, so
            // the order of these checks does not change the result.
            if (holder instanceof SimpleTextViewHolder) {
                bindSimpleTextViewHolder(((SimpleTextViewHolder) holder), article);
            } else if (holder instanceof TextSinglePicViewHolder) {
                bindTextSinglePicViewHolder(((TextSinglePicViewHolder) holder), article);
            } else if (holder instanceof TextPicsViewHolder) {
                bindTextPicsViewHolder(((TextPicsViewHolder) holder), article);
            } else if (holder instanceof PicsViewHolder) {
                bindPicsViewHolder(((PicsViewHolder) holder), article);
            }
        }
    }

    /**
     * A null argument is ignored, so an earlier listener cannot be removed through this method.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        if (listener != null) {
            selectListener = listener;
        }
    }

    /**
     * Null or empty input is ignored and the current rows stay. Otherwise the contents are
     * replaced in place and every row rebinds. For example, passing an empty list while 5 articles
     * are shown leaves all 5 on screen.
     */
    public void setItems(List<Article> info) {
        if (info != null && info.size() > 0) {
            items.clear();
            items.addAll(info);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Article> getItems() {
        return items;
    }

    /**
     * Rebinds every row after the list or its saved flags were changed through getItems.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Does nothing if already in edit mode. Otherwise it rebinds all rows so each shows its
     * checkbox and loses its right padding.
     */
    public void enterEditMode() {
        if (!editMode) {
            editMode = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns at once when not in edit mode. Otherwise it clears the saved flag on every article
     * in the list, not only visible ones, so the next edit session starts with nothing selected.
     * The listener is not told about these cleared flags.
     */
    public void exitEditMode() {
        if (editMode) {
            editMode = false;
            for (Article article : items) {
                if (article.isSaved()) {
                    article.setSaved(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Fills a text-only row and does nothing for a null article.
     */
    private void bindSimpleTextViewHolder(final SimpleTextViewHolder holder, final Article article) {
        if (article != null) {
            holder.tvTitle.setText(article.getTitle());
            // The color is set in both branches because the holder may last have shown a liked
            // article.
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            } else {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
            }
            // For a read article the author line shows a fixed label instead of the URL.
            if (article.isRead()) {
                holder.tvAuthor.setText("广告");
            } else {
                holder.tvAuthor.setText(article.getUrl());
            }
            // Set on every bind so a recycled checkbox does not keep the previous row's state.
            holder.cbSelect.setChecked(article.isSaved());
            if (editMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                // Left padding is 15dp and top padding 11dp in both modes. Right padding is 0 in
                // edit mode and 15dp otherwise.
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
                holder.cbSelect.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind, capturing this holder and article, so
            // reusing the holder replaces the old row's listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode the click flips saved, mirrors it on the checkbox, then reports
                    // the new value. Otherwise it marks the article liked, recolors the title at
                    // once without a rebind, and opens the article.
                    if (editMode) {
                        if (article.isSaved()) {
                            holder.cbSelect.setChecked(false);
                            article.setSaved(false);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            article.setSaved(true);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, true);
                            }
                        }
                    } else {
                        if (!article.isLiked()) {
                            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                            article.setLiked(true);
                        }
                        openNews(article);
                    }
                }
            });
        }
    }

    /**
     * Same steps as bindSimpleTextViewHolder, plus one image loaded from the first tag.
     */
    private void bindTextSinglePicViewHolder(final TextSinglePicViewHolder holder, final Article article) {
        if (article != null) {
            holder.tvTitle.setText(article.getTitle());
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            } else {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
            }
            // getTags() is expected to be non-null. With an empty list the image of an earlier
            // article is cleared.
            List<String> tags = article.getTags();
            if (tags.size() > 0) {
                // Loads the image as a bitmap, showing the default drawable until it arrives.
                Glide.with(context).load(tags.get(0)).asBitmap()
                        .placeholder(R.drawable.ic_news_default)
                        .into(holder.imgNews);
            } else {
                Glide.clear(holder.imgNews);
            }
            if (article.isRead()) {
                holder.tvAuthor.setText("广告");
            } else {
                holder.tvAuthor.setText(article.getUrl());
            }
            holder.cbSelect.setChecked(article.isSaved());
            if (editMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        if (article.isSaved()) {
                            holder.cbSelect.setChecked(false);
                            article.setSaved(false);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            article.setSaved(true);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, true);
                            }
                        }
                    } else {
                        if (!article.isLiked()) {
                            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                            article.setLiked(true);
                        }
                        openNews(article);
                    }
                }
            });
        }
    }

    /**
     * Same steps as the single-image bind, but fills three images from the first three tags.
     */
    private void bindTextPicsViewHolder(final TextPicsViewHolder holder, final Article article) {
        if (article != null) {
            holder.tvTitle.setText(article.getTitle());
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            } else {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
            }
            List<String> tags = article.getTags();
            // All three images are requested only when there are at least three tags. With fewer
            // tags, none are requested and the three are cleared.
            if (tags.size() > 2) {
                Glide.with(context).load(tags.get(0)).asBitmap()
                        .placeholder(R.drawable.ic_news_default)
                        .into(holder.imgNewsPic1);
                Glide.with(context).load(tags.get(1)).asBitmap()
                        .placeholder(R.drawable.ic_news_default)
                        .into(holder.imgNewsPic2);
                Glide.with(context).load(tags.get(2)).asBitmap()
                        .placeholder(R.drawable.ic_news_default)
                        .into(holder.imgNewsPic3);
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
            holder.cbSelect.setChecked(article.isSaved());
            if (editMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        if (article.isSaved()) {
                            holder.cbSelect.setChecked(false);
                            article.setSaved(false);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            article.setSaved(true);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, true);
                            }
                        }
                    } else {
                        if (!article.isLiked()) {
                            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                            article.setLiked(true);
                        }
                        openNews(article);
                    }
                }
            });
        }
    }

    /**
     * Same steps as bindTextPicsViewHolder except for the author line.
     */
    private void bindPicsViewHolder(final PicsViewHolder holder, final Article article) {
        if (article != null) {
            holder.tvTitle.setText(article.getTitle());
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            } else {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
            }
            List<String> tags = article.getTags();
            // Same three-tag rule: with two tags, all three images are cleared and none is loaded.
            if (tags.size() > 2) {
                Glide.with(context).load(tags.get(0)).asBitmap()
                        .placeholder(R.drawable.ic_news_default)
                        .into(holder.imgNewsPic1);
                Glide.with(context).load(tags.get(1)).asBitmap()
                        .placeholder(R.drawable.ic_news_default)
                        .into(holder.imgNewsPic2);
                Glide.with(context).load(tags.get(2)).asBitmap()
                        .placeholder(R.drawable.ic_news_default)
                        .into(holder.imgNewsPic3);
            } else {
                Glide.clear(holder.imgNewsPic1);
                Glide.clear(holder.imgNewsPic2);
                Glide.clear(holder.imgNewsPic3);
            }
            // Always the URL here; isRead is not checked for this row type.
            holder.tvAuthor.setText(article.getUrl());
            holder.cbSelect.setChecked(article.isSaved());
            if (editMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.itemView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle matches the other rows: the listener receives the article and its
                    // new saved value.
                    if (editMode) {
                        if (article.isSaved()) {
                            holder.cbSelect.setChecked(false);
                            article.setSaved(false);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            article.setSaved(true);
                            if (selectListener != null) {
                                selectListener.onSelectChanged(article, true);
                            }
                        }
                    } else {
                        if (!article.isLiked()) {
                            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                            article.setLiked(true);
                        }
                        openNews(article);
                    }
                }
            });
        }
    }
}
