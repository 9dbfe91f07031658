/*
 * Lists notices in a RecyclerView, one row per entry showing its name and time. Taps and long
 * presses on a row are forwarded to an optional listener as that row's position, which the holder
 * records when it is bound.
 */
package com.mitano.ehealth.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.bean.Notices;

import java.util.List;

public class NoticeAdpter extends RecyclerView.Adapter {
    private List<Notices.Notice> list;
    private OnNoticeRecyclerViewListener onRecyclerViewListener;
    private static final String TAG = NoticeAdpter.class.getSimpleName();

    public void setOnRecyclerViewListener(OnNoticeRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public NoticeAdpter(List<Notices.Notice> list) {
        this.list = list;
    }


    /**
     * Inflated without a parent, so the layout root's own size attributes are replaced here by
     * full width and wrapped height.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new FriendViewHolder(view);
    }


    /**
     * Stores the position so the holder's click handlers report the row it was last bound to.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder mholder = (FriendViewHolder) holder;
        mholder.position = position;
        Notices.Notice notice = list.get(position);
        mholder.name.setText(notice.name);
        mholder.time.setText(notice.time);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;
        public TextView time;
        public int position;
        public View rootView;

        /**
         * The listeners go on the root layout view found inside the item, not on itemView itself.
         */
        public FriendViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_notice_name_tv);
            time = (TextView) itemView.findViewById(R.id.item_notice_time_tv);
            rootView = itemView.findViewById(R.id.item_notice_root_layout);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        /**
         * Without a listener, the tap is ignored.
         */
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return onRecyclerViewListener != null ? onRecyclerViewListener.onItemLongClick(position) : false;
        }
    }


    /**
     * Receives the bound position of the tapped row; onItemLongClick's result decides whether the
     * long press is consumed.
     */
    public static interface OnNoticeRecyclerViewListener {
        public void onItemClick(int position);

        public boolean onItemLongClick(int position);
    }

}
