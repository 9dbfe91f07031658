/*
 * Binds each RenameInfo to a text cell whose selection, text colour and background follow its
 * select flag: white on blue when selected, black on white otherwise. The list is held by
 * reference, so a caller that flips select flags must notify the adapter before the highlight
 * moves. Each holder keeps the position it was last bound to and reports it on a click or long
 * click to the single listener given to setOnRecyclerViewListener.
 */
package com.mitano.ehealth.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.bean.RenameInfo;

import java.util.List;

/**
 * Grid of preset remarks for a friend; the selected one is highlighted. Clicks report the bound
 * position.
 */
public class RenameAdpter extends RecyclerView.Adapter {
    private List<RenameInfo> list;
    private OnRenameRecyclerViewListener onRecyclerViewListener;

    public RenameAdpter(List<RenameInfo> list) {
        this.list = list;
    }

    public void setOnRecyclerViewListener(OnRenameRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rename, parent, false);
        return new RenameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RenameViewHolder mholder = (RenameViewHolder) holder;
        // Stored on the holder because clicks arrive after binding. It stays correct only while
        // the list order is unchanged since the last bind.
        mholder.position = position;
        RenameInfo info = list.get(position);
        mholder.name.setText(info.getName());
        mholder.name.setSelected(info.isSelect());
        // Colour and background are set in both branches, so a recycled holder never keeps an
        // earlier row's highlight.
        mholder.name.setTextColor(mholder.name.getResources().getColor(info.isSelect() ? R.color.white : R.color.black));
        mholder.name.setBackgroundResource(info.isSelect() ? R.color.blue_main_color : R.color.white);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RenameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;
        public int position;

        public RenameViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_rename_tv);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener the long press is reported as not consumed, so the view's default
            // long-press handling goes ahead.
            return onRecyclerViewListener != null && onRecyclerViewListener.onItemLongClick(position);
        }
    }

    /**
     * onItemLongClick returns whether the listener consumed the long press.
     */
    public interface OnRenameRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }
}
