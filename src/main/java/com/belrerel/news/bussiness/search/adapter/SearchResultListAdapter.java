/*
 * Shows search results as a RecyclerView list of articles in four row styles, with the search
 * keyword coloured in each title. Callers fill the items list through replaceItems, prependItems
 * or appendItems. getItemViewType reads each article's position value, onCreateViewHolder turns 1
 * to 4 into one of four holder classes, and onBindViewHolder dispatches on the holder class to a
 * bind method. Each bind method sets the title, the article URL and up to three Glide images, and
 * attaches a click listener that opens the article through NewsNavigator.
 */
package com.belrerel.news.bussiness.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.web.NewsNavigator;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every position the adapter reports; only the three item methods change it,
     * and each then calls notifyDataSetChanged.
     */
    private List<Article> items = new ArrayList<>();

    /**
     * Used to inflate rows, read the highlight colour, start Glide loads and open articles.
     */
    private Context context;

    /**
     * Text highlighted in titles; an empty or null value turns highlighting off. It is replaced
     * only when replaceItems receives a non-empty list.
     */
    private String keyword;

    public SearchResultListAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
    }

    /**
     * 关键字高亮显示
     *
     * @param color   需要高亮的颜色
     * @param target  需要高亮的文本
     * @param keyWord 要高亮的关键字
     * @return spannableString
     */
    public static SpannableString highlightText(int color, String target, String keyWord) {
        SpannableString spannableString = new SpannableString(target);
        // Pattern.quote makes the keyword match literally, so a keyword such as "c++" or "a.b" is
        // not read as a regular expression; matching is case-sensitive.
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord));
        Matcher matcher = pattern.matcher(spannableString);
        // Every non-overlapping occurrence gets its own span: for target "cat and cat" and keyword
        // "cat" the spans cover 0 to 3 and 8 to 11.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void openArticle(Article article) {
        NewsNavigator.openNews(context, article);
    }

    private void bindPicsHolder(PicsViewHolder holder, final Article article) {
        // This guard keeps an empty keyword out of highlightText, where an empty pattern would
        // match at every index.
        if (TextUtils.isEmpty(keyword)) {
            holder.tvTitle.setText(article.getTitle());
        } else {
            SpannableString highLightText = highlightText(context.getResources().getColor(R.color.color_text_search_result_high_light), article.getTitle(), keyword);
            holder.tvTitle.setText(highLightText);
        }
        List<String> pics = article.getTags();
        // Indexes 0 to 2 are read, so this needs at least three tags. With fewer, the three image
        // views are cleared back to the placeholder.
        if (pics.size() > 2) {
            Glide.with(context)
                    .load(pics.get(0))
                    .asBitmap()
                    .placeholder(R.drawable.ic_news_default)
                    .into(holder.imgNewsPic1);

            Glide.with(context).load(pics.get(1))
                    .asBitmap().placeholder(R.drawable.ic_news_default)
                    .into(holder.imgNewsPic2);

            Glide.with(context).load(pics.get(2))
                    .asBitmap().placeholder(R.drawable.ic_news_default)
                    .into(holder.imgNewsPic3);
        } else {
            Glide.clear(holder.imgNewsPic1);
            Glide.clear(holder.imgNewsPic2);
            Glide.clear(holder.imgNewsPic3);
        }

        // The row's tvAuthor shows the article URL, not an author name.
        holder.tvAuthor.setText(article.getUrl());

        // Holders are reused for other positions, so the listener is replaced on every bind to
        // capture the article now shown; a listener left from an earlier bind would open the wrong
        // article.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(article);
            }
        });
    }

    private void bindSimpleTextHolder(SimpleTextViewHolder holder, final Article article) {
        if (TextUtils.isEmpty(keyword)) {
            holder.tvTitle.setText(article.getTitle());
        } else {
            SpannableString highLightText = highlightText(context.getResources().getColor(R.color.color_text_search_result_high_light), article.getTitle(), keyword);
            holder.tvTitle.setText(highLightText);
        }
        holder.tvAuthor.setText(article.getUrl());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(article);
            }
        });
    }

    private void bindTextPicsHolder(TextPicsViewHolder holder, final Article article) {
        if (TextUtils.isEmpty(keyword)) {
            holder.tvTitle.setText(article.getTitle());
        } else {
            SpannableString highLightText = highlightText(context.getResources().getColor(R.color.color_text_search_result_high_light), article.getTitle(), keyword);
            holder.tvTitle.setText(highLightText);
        }
        List<String> pics = article.getTags();
        // A recycled holder may still show an earlier article's pictures, so the clear branch
        // matters as much as the load branch; tags at index 3 and beyond are ignored.
        if (pics.size() > 2) {
            Glide.with(context)
                    .load(pics.get(0))
                    .asBitmap()
                    .placeholder(R.drawable.ic_news_default)
                    .into(holder.imgNewsPic1);

            Glide.with(context).load(pics.get(1))
                    .asBitmap().placeholder(R.drawable.ic_news_default)
                    .into(holder.imgNewsPic2);

            Glide.with(context).load(pics.get(2))
                    .asBitmap().placeholder(R.drawable.ic_news_default)
                    .into(holder.imgNewsPic3);
        } else {
            Glide.clear(holder.imgNewsPic1);
            Glide.clear(holder.imgNewsPic2);
            Glide.clear(holder.imgNewsPic3);
        }
        holder.tvAuthor.setText(article.getUrl());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(article);
            }
        });

    }

    private void bindTextSinglePicHolder(TextSinglePicViewHolder holder, final Article article) {
        if (TextUtils.isEmpty(keyword)) {
            holder.tvTitle.setText(article.getTitle());
        } else {
            SpannableString highLightText = highlightText(context.getResources().getColor(R.color.color_text_search_result_high_light), article.getTitle(), keyword);
            holder.tvTitle.setText(highLightText);
        }
        List<String> pics = article.getTags();
        // Only the first tag is used. An empty tag list clears imgNews back to the placeholder.
        if (pics.size() > 0) {
            Glide.with(context)
                    .load(pics.get(0))
                    .asBitmap()
                    .placeholder(R.drawable.ic_news_default)
                    .into(holder.imgNews);

        } else {
            Glide.clear(holder.imgNews);
        }
        holder.tvAuthor.setText(article.getUrl());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(article);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the article's position value, so a row's layout is
        // chosen by that number, not by how many tags the article has.
        return items.get(position).getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 1 gives the text-only row and 2 the single-picture row; 3 and 4 both inflate
        // item_news_type_pics but wrap it in different holder classes; any other value returns
        // null.
        return viewType == 1 ? new SimpleTextViewHolder(inflater.inflate(R.layout.item_news_type_simpe_text, parent, false))
                : viewType == 2 ? new TextSinglePicViewHolder(inflater.inflate(R.layout.item_news_type_text_single_pic, parent, false))
                : viewType == 3 ? new TextPicsViewHolder(inflater.inflate(R.layout.item_news_type_pics, parent, false))
                : viewType == 4 ? new PicsViewHolder(inflater.inflate(R.layout.item_news_type_pics, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This check pairs with the null that onCreateViewHolder returns for an unknown view type.
        if (holder != null) {
            Article article = items.get(position);
            // Each of the four holder classes extends RecyclerView.ViewHolder directly, so at most
            // one instanceof test can match and their order has no effect.
            if (holder instanceof SimpleTextViewHolder) {
                bindSimpleTextHolder((SimpleTextViewHolder) holder, article);
            } else if (holder instanceof TextSinglePicViewHolder) {
                bindTextSinglePicHolder((TextSinglePicViewHolder) holder, article);
            } else if (holder instanceof TextPicsViewHolder) {
                bindTextPicsHolder((TextPicsViewHolder) holder, article);
            } else if (holder instanceof PicsViewHolder) {
                bindPicsHolder((PicsViewHolder) holder, article);
            }
        }
    }


    /**
     * Puts the new articles before the current ones in their given order, so current [C, D] with
     * new [A, B] becomes [A, B, C, D]; a null or empty list changes nothing.
     */
    public void prependItems(List<Article> articleList) {
        if (articleList != null && articleList.size() > 0) {
            this.items.addAll(0, articleList);
            // Every rebind is needed because the positions of all existing items shift by the size
            // of the new list.
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps the list and the keyword together so titles are highlighted with the keyword of the
     * search that produced them. A null or empty list is ignored entirely, leaving the previous
     * results and the previous keyword on screen.
     */
    public void replaceItems(List<Article> articleList, String keyword) {
        if (articleList != null && articleList.size() > 0) {
            this.keyword = keyword;
            this.items.clear();
            this.items.addAll(articleList);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds articles after the current ones; null or empty input is ignored.
     */
    public void appendItems(List<Article> articleList) {
        if (articleList != null && articleList.size() > 0) {
            items.addAll(articleList);
            notifyDataSetChanged();
        }
    }

    public static class SimpleTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_author)
        TextView tvAuthor;

        /**
         * The whole item view, kept so the bind methods can attach the row click listener.
         */
        View rootView;

        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            // This call fills the fields marked @BindView, so they are null until the constructor
            // reaches it.
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }

    public static class TextSinglePicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news)
        RoundedImageView imgNews;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        View rootView;

        int picSize;

        public TextSinglePicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            // One third of the screen width after 33 dp is subtracted, using integer division: on
            // a 1080 px screen where 33 dp converts to 99 px, picSize is 981 / 3 = 327. The image
            // is then sized from picSize with the ratio 0.7.
            picSize = (DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dp2px(rootView.getContext(), 33.0F)) / 3;
            DisplayUtils.resizeByRatio(imgNews, picSize, 0.7f);
        }
    }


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

        int picSize;

        public TextPicsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            // Uses the same width as the single-picture row, so a picture has one size in both row
            // styles, and all three images here share it.
            picSize = (DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dp2px(rootView.getContext(), 33.0F)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, picSize, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, picSize, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, picSize, 0.7f);
        }
    }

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

        int picSize;

        public PicsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            picSize = (DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dp2px(rootView.getContext(), 33.0F)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, picSize, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, picSize, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, picSize, 0.7f);
        }
    }

}
