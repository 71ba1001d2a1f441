package com.belrerel.news.bussiness.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.news.R;
import com.belrerel.news.bussiness.model.Link;
import com.belrerel.news.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the joke channel. Each Link is one text row; the joke's text is carried in its url
 * field (SubjectListParser puts the "content" there). The adapter keeps its own list.
 */
public class JokeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Link> items = new ArrayList<>();
    private Context context;

    public JokeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new JokeViewHolder(inflater.inflate(R.layout.item_joke, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeManager.getInstance().applyTheme(holder.itemView, true);
        Link joke = items.get(position);
        ((JokeViewHolder) holder).tvContent.setText(joke.getUrl());
    }

    public void setData(List<Link> items) {
        // Null or empty input is ignored, so the current rows stay.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addNewData(List<Link> items) {
        // Newer jokes go on top, in their own order.
        if (items != null && items.size() > 0) {
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    public void addMoreData(List<Link> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public static class JokeViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;

        public JokeViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_joke_content);
        }
    }
}
