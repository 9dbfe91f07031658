/*
 * Lists DeviceInfo entries in a RecyclerView with one item_my_device row each, showing the name,
 * the state and URL, and a button whose label depends on the bound state. onCreateViewHolder
 * inflates the row, and FriendViewHolder caches its views and handles taps on the row root, which
 * go by position to OnFriendRecyclerViewListener. On every bind, onBindViewHolder attaches a new
 * FristBtnClickListener to the button. That listener carries the row's device and position to the
 * OnFristBtnClickListener set through setFirstBtnClickListener. Both listeners are read at tap
 * time, so they may be set after the adapter is attached.
 */
package com.mitano.ehealth.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.bean.DeviceInfo;

import java.util.List;

public class DeviceAdpter extends RecyclerView.Adapter {
    private static final String TAG = DeviceAdpter.class.getSimpleName();
    /**
     * The backing data; getItemCount and onBindViewHolder read it directly.
     */
    private List<DeviceInfo> list;
    private int type=1;
    private OnFriendRecyclerViewListener onRecyclerViewListener;
    private OnFristBtnClickListener fristBtnClickListener;

    public void setFirstBtnClickListener(OnFristBtnClickListener l) {
        this.fristBtnClickListener = l;
    }

    public static interface OnFristBtnClickListener {

        void onClick(DeviceInfo friend, int position);
    }

    public void setOnRecyclerViewListener(OnFriendRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public static interface OnFriendRecyclerViewListener {

        void onItemClick(int positon);

        boolean onItemLongClick(int positon);
    }

    public DeviceAdpter(List<DeviceInfo> list) {
        this.list = list;

    }

    public DeviceAdpter(List<DeviceInfo> list, int type) {
        this.list = list;
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // A null parent drops the layout root's size attributes, hence the explicit full-width,
        // wrap-content params below.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_device, null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        FriendViewHolder holder = new FriendViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FriendViewHolder holder = (FriendViewHolder) viewHolder;
        // Stored so that row taps can report the index this holder was last bound to.
        holder.position=position;
        DeviceInfo friend=list.get(position);

        holder.name.setText(friend.getName());
        // State and URL share one line, separated by one space; through string concatenation, a
        // null value shows as the text null.
        holder.state.setText(friend.getState()+" "+friend.getUrl());
        // Only an exact match with the literal 已绑定 selects the first label. Any other value,
        // including null, goes to the else branch, because equals called on the literal does not
        // throw on null.
        if ("已绑定".equals(friend.getState()))
        {
            holder.sure.setText("解除\n绑定");
        }
        else
        {
            holder.sure.setText("绑定\n设备");
        }

        // Replacing the listener on every bind ties a recycled button to the device now shown
        // rather than the one it held before.
        holder.sure.setOnClickListener(new FristBtnClickListener(friend,position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        public TextView name;
        public TextView state;
        public ImageView head;
        public View rootView;
        public TextView sure;
        public int position;

        public FriendViewHolder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.item_my_device_name_tv);
            head=(ImageView)itemView.findViewById(R.id.item_my_device_img);
            state= (TextView) itemView.findViewById(R.id.item_my_device_state_tv);
            sure = (TextView) itemView.findViewById(R.id.item_my_device_sure_tv);

            rootView = itemView.findViewById(R.id.item_my_device_root_view);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no row listener is set.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position );
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // False when no listener is set, so the long press is not consumed.
            return onRecyclerViewListener != null && onRecyclerViewListener.onItemLongClick(position );
        }
    }

    /**
     * Holds the device and position from the bind that created it and hands them to
     * fristBtnClickListener when the button is tapped; nothing happens while that listener is
     * null.
     */
    public class FristBtnClickListener implements View.OnClickListener {
        DeviceInfo friend;
        int position;
        public FristBtnClickListener(DeviceInfo friend, int position)
        {
            this.friend=friend;
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            if (fristBtnClickListener != null) {
                fristBtnClickListener.onClick(friend,position);
            }
        }
    }
}
