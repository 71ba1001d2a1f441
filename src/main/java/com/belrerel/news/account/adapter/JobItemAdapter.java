/*
 * Lists JobCategory entries as clickable rows, marking with an arrow those that carry a nested
 * jobs list, and reports taps as the row view and its position. ButterKnife fills the holder's
 * views through its binding class. The position is handed from bindJob to the click handler
 * through the row's tag.
 */
package com.belrerel.news.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.news.R;
import com.belrerel.news.account.model.JobCategory;

import java.util.List;

public class JobItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Captured into each holder at creation, so set it before rows are built; existing holders
     * keep the earlier listener.
     */
    private OnJobItemClickListener listener;
    private List<JobCategory> items;

    /**
     * items must be non-null, since getItemCount reads its size directly.
     */
    public JobItemAdapter(Context context, List<JobCategory> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindJob((ViewHolder) holder, position);
    }

    public void bindJob(ViewHolder holder, int position) {
        JobCategory item = items.get(position);
        holder.mJobName.setText(item.getName());
        // Show the arrow only for entries that have a sub-level
        if (item.getJobs() != null) {
            // Any non-null jobs list, even an empty one, shows the arrow. Both branches set
            // visibility because a recycled row keeps the previous row's state.
            holder.imgRightMore.setVisibility(View.VISIBLE);
        } else {
            holder.imgRightMore.setVisibility(View.GONE);
        }
        // Rewritten on each bind so a recycled row reports its new position.
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(OnJobItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<JobCategory> items) {
        this.items = items;
        // A full refresh rebinds all visible rows, also refreshing their position tags.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Package-private so the binding class can assign it directly.
         */
        @BindView(R.id.tv_info_name)
        TextView mJobName;
        @BindView(R.id.img_right_more)
        ImageView imgRightMore;
        private OnJobItemClickListener listener;

        ViewHolder(View itemView, OnJobItemClickListener clickListener) {
            super(itemView);
            // Must run before the fields are used; it throws if either id is missing from
            // item_info_select.
            ButterKnife.bind(this, itemView);
            listener = clickListener;
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Relies on bindJob having set the tag to this row's adapter position.
                int position = (int) v.getTag();
                listener.onItemClick(v, position);
            }
        }
    }

    public interface OnJobItemClickListener {
        void onItemClick(View v, int position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_info_select, parent, false);
        ViewHolder jobVH = new ViewHolder(itemView, listener);
        return jobVH;
    }
}
