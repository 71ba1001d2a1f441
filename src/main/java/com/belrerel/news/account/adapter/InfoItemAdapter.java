/*
 * Shows InfoItem names as clickable rows and reports a tap as the row view plus its position. The
 * position travels through the row view's tag: bindViewHolder stores it, and the holder's onClick
 * reads it back before calling the listener.
 */
package com.belrerel.news.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.news.R;
import com.belrerel.news.account.model.InfoItem;

import java.util.List;

public class InfoItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Captured into each holder when it is created, so it must be set before the list first lays
     * out; holders built earlier keep the old value.
     */
    private OnInfoItemClickListener listener;
    private List<InfoItem> items;

    /**
     * items must be non-null, since getItemCount reads its size directly.
     */
    public InfoItemAdapter(Context context, List<InfoItem> items) {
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
        bindViewHolder((InfoViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnInfoItemClickListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(InfoViewHolder holder, int position) {
        InfoItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // Set on every bind because recycled row views move between positions.
        holder.itemView.setTag(position);
    }

    public void setItems(List<InfoItem> items) {
        this.items = items;
        // A full refresh rebinds every visible row, which also rewrites the position tags.
        notifyDataSetChanged();
    }

    class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        private OnInfoItemClickListener listener;

        InfoViewHolder(View itemView, OnInfoItemClickListener clickListener) {
            super(itemView);
            listener = clickListener;
            nameView = (TextView) itemView.findViewById(R.id.tv_info_name);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Unboxes the Integer stored by bindViewHolder, so a row must have been bound
                // before it is tapped.
                int position = (int) v.getTag();
                listener.onItemClick(v, position);
            }
        }
    }

    public interface OnInfoItemClickListener {
        void onItemClick(View v, int position);
    }

    public InfoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_info_select, parent, false);
        InfoViewHolder jobVH = new InfoViewHolder(itemView, listener);
        return jobVH;
    }
}
