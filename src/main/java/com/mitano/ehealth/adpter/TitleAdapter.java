/*
 * Shows Title items as a grid of text cells. Each cell shows measureName and is white on blue when
 * is_select is set, black on white otherwise. The caller owns the list and its selection flags and
 * must notify the adapter after changing them. Only plain clicks are reported, with the position
 * stored when the holder was bound.
 */
package com.mitano.ehealth.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.bean.Title;

import java.util.List;

/**
 * Grid of health-record types; the selected one is highlighted. Clicks report the bound position.
 */
public class TitleAdapter extends RecyclerView.Adapter {
    private List<Title> list;
    private OnFriendRecyclerViewListener onRecyclerViewListener;

    public TitleAdapter(List<Title> list) {
        this.list = list;
    }

    public void setOnRecyclerViewListener(OnFriendRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder mholder = (TitleViewHolder) holder;
        // Saved so the click handler, which runs after binding, knows which title was tapped.
        mholder.position = position;
        Title title = list.get(position);
        mholder.name.setText(title.getMeasureName());
        mholder.name.setSelected(title.isIs_select());
        mholder.name.setTextColor(mholder.name.getResources().getColor(title.isIs_select() ? R.color.white : R.color.black));
        // Both branches set colour and background, so a recycled holder loses any earlier
        // highlight.
        mholder.name.setBackgroundResource(title.isIs_select() ? R.color.blue_main_color : R.color.white);
    }

    @Override
    public int getItemCount() {
        // The count follows the held list, so items the caller adds show up after a notify.
        return list.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public int position;

        public TitleViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_title_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }
        }
    }

    public interface OnFriendRecyclerViewListener {
        void onItemClick(int position);
    }
}
