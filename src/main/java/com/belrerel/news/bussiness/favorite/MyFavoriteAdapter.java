/*
 * Shows a list of favorite entries in a RecyclerView, choosing one of five row layouts from each
 * entry's status and filling it from either an article or a video. The adapter keeps its own copy
 * of the entries plus a select-mode flag; every bind method reads that flag to show or hide the
 * row's checkbox and to decide what a tap does. In select mode a tap flips the entry's selected
 * flag and reports it to the registered listener; otherwise it marks the entry as seen, recolours
 * the title and opens the article or video. Callers fill the list with setItems, switch modes with
 * enterSelectMode and exitSelectMode, and call refresh after editing the list returned by
 * getItems.
 */
package com.belrerel.news.bussiness.favorite;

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
import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.bussiness.video.VideoLauncher;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.web.NewsNavigator;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setItems copies into it rather than keeping the caller's list, while
     * getItems hands out this same instance.
     */
    private List<FavoriteItem> items = new ArrayList<>();
    /**
     * Used for inflating rows, starting Glide loads, converting dp values and opening articles or
     * videos.
     */
    private Context context;
    /**
     * May stay null; every click handler checks it before reporting a selection change.
     */
    private OnItemSelectListener listener;
    /**
     * Read both at bind time, to show the checkbox and set padding, and inside click handlers at
     * tap time, so a tap always follows the current mode.
     */
    private boolean selectMode;

    public MyFavoriteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both open helpers pass the adapter's context through; the click handlers call them only
     * outside select mode.
     */
    private void openNews(Article article) {
        NewsNavigator.openNews(context, article);
    }

    private void openVideo(Subscription video) {
        VideoLauncher.launch(context, video);
    }

    /*无图*/
    private void bindSimpleTextHolder(final SimpleTextViewHolder holder, final FavoriteItem item) {
        // Everything below runs only when the entry carries an article; a null source skips
        // binding entirely.
        final Article article = item.getSource();
        if (article != null) {
            holder.tvTitle.setText(article.getTitle());
            // isLiked is the flag that turns the title to the read colour; the click handler sets
            // it when the article is opened.
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            }
            // isRead picks the author line: true shows the fixed label 广告, false shows the article
            // URL.
            if(article.isRead()){
                holder.tvAuthor.setText("广告");
            }else {
                holder.tvAuthor.setText(article.getUrl());
            }
            // The checkbox state is restored from the entry on every bind, so a recycled row shows
            // this entry's selection, not the previous entry's.
            holder.cbSelect.setChecked(item.isSelected());

            // In select mode the checkbox is shown and the right padding drops to 0; otherwise the
            // checkbox is GONE and the row gets 15 dp on the right to match the left. Top padding
            // is 11 dp in both cases.
            if (selectMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0,0);
            } else {
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
                holder.cbSelect.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, replacing the one from the row's previous entry,
            // and it captures this holder and this entry.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectMode is read when the row is tapped, not when it was bound.
                    if (selectMode) {
                        // Toggle: the checkbox, the entry's flag and the listener call all receive
                        // the same new state, in that order; for example a selected entry becomes
                        // unchecked, unselected and is reported with false.
                        if (item.isSelected()) {
                            holder.cbSelect.setChecked(false);
                            item.setSelected(false);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            item.setSelected(true);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,true);
                            }
                        }
                    } else {
                        // Outside select mode the tap recolours the title at once, since no rebind
                        // follows, and sets the liked flag so later binds keep the read colour; an
                        // already-liked article skips this and just opens.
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

    /*一图*/
    private void bindTextSinglePicHolder(final TextSinglePicViewHolder holder, final FavoriteItem item) {
        // Same flow as the text-only row, plus one image taken from the article's tags.
        final Article article = item.getSource();
        if (article != null) {
            //判断是否被阅读了
            holder.tvTitle.setText(article.getTitle());
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            }
            // The first entry of getTags is used as the image URL; with an empty list no load is
            // started, and with more entries only the first is used. Glide shows ic_news_default
            // until the bitmap arrives.
            List<String> picList = article.getTags();
            if (picList.size() > 0) {
                Glide.with(context).load(picList.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNews);
            }
            if(article.isRead()){
                holder.tvAuthor.setText("广告");
            }else {
                holder.tvAuthor.setText(article.getUrl());
            }
            holder.cbSelect.setChecked(item.isSelected());
            if (selectMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        if (item.isSelected()) {
                            holder.cbSelect.setChecked(false);
                            item.setSelected(false);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            item.setSelected(true);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,true);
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

    /*三图*/
    private void bindTextPicsHolder(final TextPicsViewHolder holder, final FavoriteItem item) {
        final Article article = item.getSource();
        if (article != null) {
            holder.tvTitle.setText(article.getTitle());
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            }
            // At least three tags are needed: with exactly two, size() > 2 is false and none of
            // the three images is loaded; with three or more, tags 0, 1 and 2 fill the three image
            // views in order and the rest are ignored.
            List<String> picList = article.getTags();
            if (picList.size() > 2) {
                Glide.with(context).load(picList.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
                Glide.with(context).load(picList.get(1)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
                Glide.with(context).load(picList.get(2)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
            }

            if(article.isRead()){
                holder.tvAuthor.setText("广告");
            }else {
                holder.tvAuthor.setText(article.getUrl());
            }

            holder.cbSelect.setChecked(item.isSelected());
            if (selectMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        if (item.isSelected()) {
                            holder.cbSelect.setChecked(false);
                            item.setSelected(false);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            item.setSelected(true);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,true);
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

    /*三图，作者栏不显示广告标记*/
    private void bindPicsHolder(final PicsViewHolder holder, final FavoriteItem item) {
        // Works like the three-picture text row except that the author line always shows the URL,
        // whatever isRead returns.
        final Article article = item.getSource();
        if (article != null) {
            holder.tvTitle.setText(article.getTitle());
            if (article.isLiked()) {
                holder.tvTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            }
            List<String> picList = article.getTags();
            if (picList.size() > 2) {
                Glide.with(context).load(picList.get(0)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic1);
                Glide.with(context).load(picList.get(1)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic2);
                Glide.with(context).load(picList.get(2)).asBitmap().placeholder(R.drawable.ic_news_default).into(holder.imgNewsPic3);
            }

            holder.tvAuthor.setText(article.getUrl());
            holder.cbSelect.setChecked(item.isSelected());
            if (selectMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        if (item.isSelected()) {
                            holder.cbSelect.setChecked(false);
                            item.setSelected(false);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            item.setSelected(true);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,true);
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

    /*视频*/
    private void bindVideoHolder(final VideoItemViewHolder holder, final FavoriteItem item) {
        // Video rows read the entry's video instead of its article; a null video skips binding.
        final Subscription video = item.getVideo();
        if (video != null) {
            holder.tvVideoTitle.setText(video.getTitle());
            // tvVideoSource receives getIcon and tvVideoLength receives getLink.
            holder.tvVideoSource.setText(video.getIcon());
            holder.tvVideoLength.setText(video.getLink());
            //判断视频是否播放过视频
            if (video.isEnabled()) {
                // isEnabled plays the part isLiked plays for articles: when true the title takes
                // the read colour, and the tap handler below sets it.
                holder.tvVideoTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
            }
            // The cover loads on every bind with ic_video_default as placeholder; unlike the
            // article rows, no list-size check is involved.
            Glide.with(context).load(video.getCover()).asBitmap().placeholder(R.drawable.ic_video_default).into(holder.imgVideoIcon);

            holder.cbSelect.setChecked(item.isSelected());

            if (selectMode) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), 0, 0);
            } else {
                holder.cbSelect.setVisibility(View.GONE);
                holder.rootView.setPadding(DisplayUtils.dp2px(context, 15f), DisplayUtils.dp2px(context, 11f), DisplayUtils.dp2px(context, 15f), 0);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        if (item.isSelected()) {
                            holder.cbSelect.setChecked(false);
                            item.setSelected(false);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,false);
                            }
                        } else {
                            holder.cbSelect.setChecked(true);
                            item.setSelected(true);
                            if (listener != null) {
                                listener.onItemSelectChanged(item,true);
                            }
                        }
                    } else {
                        // Outside select mode the tap marks the video enabled and recolours its
                        // title before launching it through VideoLauncher.
                        if (!video.isEnabled()) {
                            holder.tvVideoTitle.setTextColor(ThemeManager.getInstance().getResourceManager().getColor(R.color.color_news_title_read));
                            video.setEnabled(true);
                        }
                        openVideo(video);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's status doubles as the view type, so it has to be 1 to 5 for
        // onCreateViewHolder to build a holder.
        return items.get(position).getStatus();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Status to layout: 1 is text only, 2 one picture, 3 and 4 both inflate item_favorite_pics
        // but get different holder classes so onBindViewHolder can bind them differently, and 5 is
        // video.
        if (viewType == 1) {
            return new SimpleTextViewHolder(mInflater.inflate(R.layout.item_favorite_simpe_text, parent, false));
        } else if (viewType == 2) {
            return new TextSinglePicViewHolder(mInflater.inflate(R.layout.item_favorite_single_pic, parent, false));
        } else if (viewType == 3) {
            return new TextPicsViewHolder(mInflater.inflate(R.layout.item_favorite_pics, parent, false));
        } else if (viewType == 4) {
            return new PicsViewHolder(mInflater.inflate(R.layout.item_favorite_pics, parent, false));
        } else if (viewType == 5) {
            return new VideoItemViewHolder(mInflater.inflate(R.layout.item_favorite_video, parent, false));
        }
        // Any other view type yields null here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts only after its instanceof check; a holder matching none of the five
        // classes gets the theme but no data.
        if (holder != null) {
            // The theme is applied to the whole row before the type-specific bind, so the title
            // colours the bind methods set are written after it.
            ThemeManager.getInstance().applyTheme(holder.itemView, true);
            final FavoriteItem item = items.get(position);
            if (holder instanceof SimpleTextViewHolder) {
                bindSimpleTextHolder((SimpleTextViewHolder) holder, item);
            } else if (holder instanceof TextSinglePicViewHolder) {
                bindTextSinglePicHolder((TextSinglePicViewHolder) holder, item);
            } else if (holder instanceof TextPicsViewHolder) {
                bindTextPicsHolder((TextPicsViewHolder) holder, item);
            } else if (holder instanceof PicsViewHolder) {
                bindPicsHolder((PicsViewHolder) holder, item);
            } else if (holder instanceof VideoItemViewHolder) {
                bindVideoHolder((VideoItemViewHolder) holder, item);
            }
        }
    }

    public static class SimpleTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        /**
         * Keeps the inflated root so the bind methods can set its padding and click listener.
         */
        View rootView;

        public SimpleTextViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // ButterKnife.bind fills the @BindView fields by id; the checkbox and text views stay
            // null until it returns.
            ButterKnife.bind(this, rootView);
        }
    }

    public static class TextSinglePicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_news)
        RoundedImageView imgNews;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        View rootView;
        int imageWidth;

        public TextSinglePicViewHolder(View rootView) {
            super(rootView);
            // bind must run before the resize below, because imgNews is null until the binding
            // sets it.
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
            // The image width is a third of the screen width after a 33 dp inset; for example a
            // 1080 px wide screen with the inset at 99 px gives (1080 - 99) / 3 = 327 px, integer
            // division dropping any remainder. The ratio 0.7 is passed along with that width.
            imageWidth = (DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dp2px(rootView.getContext(), 33)) / 3;
            DisplayUtils.resizeByRatio(imgNews, imageWidth, 0.7f);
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
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        View rootView;
        int imageWidth;

        public TextPicsViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
            // All three pictures get the same width, computed the same way as for the
            // single-picture row.
            imageWidth = (DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dp2px(rootView.getContext(), 33)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    /**
     * Same views and sizing as TextPicsViewHolder; as its own class it lets onBindViewHolder send
     * view type 4 to bindPicsHolder.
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
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        View rootView;
        int imageWidth;

        public PicsViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
            imageWidth = (DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dp2px(rootView.getContext(), 33)) / 3;
            DisplayUtils.resizeByRatio(imgNewsPic1, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic2, imageWidth, 0.7f);
            DisplayUtils.resizeByRatio(imgNewsPic3, imageWidth, 0.7f);
        }
    }

    public static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_video_icon)
        RoundedImageView imgVideoIcon;
        @BindView(R.id.tv_video_title)
        TextView  tvVideoTitle;
        @BindView(R.id.tv_video_source)
        TextView  tvVideoSource;
        @BindView(R.id.tv_video_length)
        TextView  tvVideoLength;
        @BindView(R.id.cb_selected)
        CheckBox cbSelect;
        View rootView;
        int imageWidth;

        public VideoItemViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
            imageWidth = (DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dp2px(rootView.getContext(), 33)) / 3;
            // The cover gets the same third-of-screen width and ratio as the article pictures.
            DisplayUtils.resizeByRatio(imgVideoIcon, imageWidth, 0.7f);
        }
    }

    /**
     * A null argument is ignored, so this method cannot remove a listener once one has been set.
     */
    public void setListener(OnItemSelectListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setItems(List<FavoriteItem> items) {
        // A null or empty list is ignored and the current rows stay; otherwise the entries are
        // copied into the adapter's own list, replacing all previous ones.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live internal list, not a copy; edits through it show on screen only after
     * refresh.
     */
    public List<FavoriteItem> getItems() {
        return this.items;
    }

    /**
     * Rebinds every row after the list or its selections were changed through getItems.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Acts only on a change; the rebind shows every checkbox. Entries' selected flags are left as
     * they are, so earlier selections reappear checked.
     */
    public void enterSelectMode() {
        if(!selectMode){
            selectMode = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Leaving select mode clears every entry's selected flag directly, without calling the
     * listener, then rebinds so the checkboxes hide and the right padding returns.
     */
    public void exitSelectMode() {
        if(selectMode){
            selectMode = false;
            for(FavoriteItem item:items){
                if(item.isSelected()){
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Called from row taps in select mode after the entry's flag and checkbox have changed, with
     * selected equal to the entry's new state.
     */
    public interface OnItemSelectListener {
        void onItemSelectChanged(FavoriteItem item, boolean selected);
    }
}
