/*
 * Shows a mixed list of Article rows in a RecyclerView. getItemViewType uses each article's
 * position value as the view type, onCreateViewHolder inflates a matching holder, and
 * onBindViewHolder dispatches by holder class to a bind method. The article binders share one
 * pattern: the title colour follows the liked flag via ThemeManager, image URLs come from the
 * article's tags through Glide, and a row click marks the article liked, recolours the title and
 * opens it through NewsNavigator. The footer row instead starts MainActivity with a hot-news flag
 * and finishes the current activity.
 */
package com.belrerel.news.bussiness.home.adapter;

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

import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds one Article per row. getItemCount, getItemViewType and onBindViewHolder all index into
     * it, so it must be non-null before the RecyclerView lays out.
     */
    private List<Article> items;
    /**
     * Used for inflation, Glide loads, navigation and the footer's activity switch. The footer
     * acts only when this is an Activity.
     */
    private Context mContext;

    /**
     * Every article row's click listener goes through here, so all rows open articles the same
     * way.
     */
    private void openArticle(Article article){
        NewsNavigator.openNews(mContext, article);
    }

    /**
     * Row with three pictures. The constructor sizes the image views once per holder, and recycled
     * holders keep that size.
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
            this.rootView = itemView;

            // Splits the screen width, less 33dp of spacing, into three. For example, a 1080px
            // screen where dp2px gives 99 leaves (1080-99)/3 = 327px per image; integer division
            // drops any remainder.
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext())
                    - DisplayUtils.dp2px(itemView.getContext(), 33.0f)) / 3;
            // Each image view gets that width, with 0.7 passed to resizeByRatio as the ratio.
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    /**
     * Has the same views and sizing as PicsViewHolder and uses the same layout. Being a distinct
     * class lets onBindViewHolder send view type 3 to bindTextPicsItem and type 4 to bindPicsItem.
     */
    public static class TextPicsViewHolder extends RecyclerView.ViewHolder{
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

            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext())
                    - DisplayUtils.dp2px(itemView.getContext(), 33.0f)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    private void bindPicsItem(final PicsViewHolder holder, final Article article){
        holder.tvTitle.setText(article.getTitle());
        // Both branches set a colour because a recycled holder may still carry the previous row's
        // colour.
        if (article.isLiked()){
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }
        List<String> tags = article.getTags();
        // Images load only with at least three tags. With fewer, the views keep whatever they last
        // showed.
        if (tags.size() > 2){
            Glide.with(mContext).load(tags.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
            Glide.with(mContext).load(tags.get(1)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
            Glide.with(mContext).load(tags.get(2)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
        }
        // The second text line shows the article's URL.
        holder.tvAuthor.setText(article.getUrl());

        // Each bind replaces the previous listener, so the click always refers to this row's
        // article.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first click recolours the title and sets liked; later clicks just open
                // the article.
                if (!article.isLiked()){
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openArticle(article);
            }
        });
    }


    /**
     * Text-only row for view type 1; it has no images to size.
     */
    public static class SimpleTextViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_author)
        TextView tvAuthor;

        View rootView;

        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;

        }
    }

    /**
     * Same colour and click handling as bindPicsItem, without images.
     */
    private void bindSimpleTextItem(final SimpleTextViewHolder holder, final Article article){
        holder.tvTitle.setText(article.getTitle());
        if (article.isLiked()){
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }
        holder.tvAuthor.setText(article.getUrl());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()){
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openArticle(article);
            }
        });
    }

    /**
     * Header row for view type -1. onBindViewHolder has no branch for it, so it shows only its
     * inflated content.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder{

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer row for view type 100. Only the root view is kept, for the click listener.
     */
    public static class MoreViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Same steps as bindPicsItem, applied to the text-with-pictures holder.
     */
    private void bindTextPicsItem(final TextPicsViewHolder holder, final Article article){
        holder.tvTitle.setText(article.getTitle());
        if (article.isLiked()){
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }
        List<String> tags = article.getTags();
        if (tags.size() > 2){
            Glide.with(mContext).load(tags.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
            Glide.with(mContext).load(tags.get(1)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
            Glide.with(mContext).load(tags.get(2)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
        }
        holder.tvAuthor.setText(article.getUrl());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()){
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openArticle(article);
            }
        });
    }

    public static class TextSinglePicViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news)
        RoundedImageView imgNews;
        @BindView(R.id.tv_author)
        TextView tvAuthor;

        View rootView;
        int imageWidth;

        public TextSinglePicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;

            // Uses the same one-third width as the multi-picture rows, so the single picture
            // matches one picture of those rows.
            imageWidth = (DisplayUtils.getScreenWidth(itemView.getContext())
                    - DisplayUtils.dp2px(itemView.getContext(), 33.0f)) / 3;
            DisplayUtils.resizeByRatio(imgNews, imageWidth, 0.7f);
        }
    }

    private void bindTextSinglePicItem(final TextSinglePicViewHolder holder, final Article article){
        holder.tvTitle.setText(article.getTitle());
        if (article.isLiked()){
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
        } else {
            holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_text_title));
        }
        List<String> tags = article.getTags();
        // One tag is enough here; the first is used as the image URL.
        if (tags.size() > 0){
            Glide.with(mContext).load(tags.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNews);
        }
        holder.tvAuthor.setText(article.getUrl());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!article.isLiked()){
                    holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                    article.setLiked(true);
                }
                openArticle(article);
            }
        });

    }

    private void bindMoreItem(MoreViewHolder holder){
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A context that is not an Activity cannot be finished, so the click then does
                // nothing.
                if (mContext instanceof Activity){
                    // Starts MainActivity with show_hot_news_tab set to true, then finishes this
                    // activity so that back does not return to this list.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("show_hot_news_tab", true);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The article's position value is the view type. It must be one of the values
        // onCreateViewHolder handles.
        return items.get(position).getPosition();
    }

    // View types: -1 title, 1 simple text, 2 text with one picture, 3 text with pictures, 4 pictures, 100 "more" footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (viewType == -1){
            return new TitleViewHolder(layoutInflater.inflate(R.layout.item_news_type_recommend_title, parent, false));
        }else if (viewType == 1){
            return new SimpleTextViewHolder(layoutInflater.inflate(R.layout.item_news_type_simpe_text, parent, false));
        }else if (viewType == 2){
            return new TextSinglePicViewHolder(layoutInflater.inflate(R.layout.item_news_type_text_single_pic, parent, false));
        }else if (viewType == 3){
            return new TextPicsViewHolder(layoutInflater.inflate(R.layout.item_news_type_pics, parent, false));
        }else if (viewType == 4){
            return new PicsViewHolder(layoutInflater.inflate(R.layout.item_news_type_pics, parent, false));
        }else if (viewType == 100){
            return new MoreViewHolder(layoutInflater.inflate(R.layout.item_news_recommend_more, parent, false));
        }
        // Any type not listed yields a null holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null holders are skipped, and TitleViewHolder matches no branch, so nothing is bound for
        // it.
        if (holder != null){
            // The article is read before dispatch; bindMoreItem does not use it.
            Article article = items.get(position);
            if (holder instanceof SimpleTextViewHolder){
                bindSimpleTextItem((SimpleTextViewHolder)holder, article);
            }else if (holder instanceof TextSinglePicViewHolder){
                bindTextSinglePicItem((TextSinglePicViewHolder)holder, article);
            }else if (holder instanceof TextPicsViewHolder){
                bindTextPicsItem((TextPicsViewHolder)holder, article);
            }else if (holder instanceof PicsViewHolder){
                bindPicsItem((PicsViewHolder)holder, article);
            }else if (holder instanceof MoreViewHolder){
                bindMoreItem((MoreViewHolder)holder);
            }
        }
    }
}
