/*
 * Lists FriendRecord entries in a RecyclerView with one item_my_friend row each. A row shows the
 * remark name, avatar and display name, plus two buttons whose labels depend on the type given at
 * construction. FriendViewHolder applies type once when a row is created, while onBindViewHolder
 * fills the texts and image and attaches new click handlers to both buttons on every bind. The
 * remack button goes through FristBtnClickListener to OnFristBtnClickListener with the record and
 * its position. The look button goes through SecondBtnClickListener to OnSecondBrnClickListener
 * with the record alone. Taps on the row root go by position to OnFriendRecyclerViewListener.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.widget.CircleImageView;

import java.util.List;

public class FriendAdpter extends RecyclerView.Adapter {
    private static final String TAG = FriendAdpter.class.getSimpleName();
    private List<FriendRecord> list;
    /**
     * Chooses the button labels in FriendViewHolder: 2 and 3 change them, and any other value,
     * including the default 1, keeps the layout's own texts.
     */
    private int type=1;
    private OnFriendRecyclerViewListener onRecyclerViewListener;
    private OnFristBtnClickListener fristBtnClickListener;
    private OnSecondBrnClickListener secondBrnClickListener;
    /**
     * Context used for the Glide avatar loads.
     */
    private Context con;

    public void setFirstBtnClickListener(OnFristBtnClickListener l) {
        this.fristBtnClickListener = l;
    }

    public void setSecondBrnClickListener(OnSecondBrnClickListener l) {
        this.secondBrnClickListener = l;
    }
    public static interface OnSecondBrnClickListener {

        void onClick(FriendRecord friend);
    }

    public static interface OnFristBtnClickListener {

        void onClick(FriendRecord friend, int position);
    }

    public void setOnRecyclerViewListener(OnFriendRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public static interface OnFriendRecyclerViewListener {

        void onItemClick(int positon);

        boolean onItemLongClick(int positon);
    }

    public FriendAdpter(Context con, List<FriendRecord> list) {
        this.list = list;
        this.con=con;
    }

    public FriendAdpter(Context con,List<FriendRecord> list, int type) {
        this.list = list;
        this.type=type;
        this.con=con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // A null parent drops the layout root's size attributes, so the params below set them
        // explicitly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_friend, null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        FriendViewHolder holder = new FriendViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FriendViewHolder holder = (FriendViewHolder) viewHolder;
        // Saved for row taps, which report the index from the last bind.
        holder.position=position;
        FriendRecord friend=list.get(position);

        holder.name.setText(friend.getRemarkName());
        // The avatar comes from the record's info icon path, centre-cropped, with R.drawable.user
        // shown if the load fails.
        Glide.with(con).load(friend.getInfo().getIconPath()).centerCrop().error(R.drawable.user).into(holder.head);
        holder.phoen.setText(friend.getInfo().getShowName());

            // New handlers on each bind tie both buttons to the record now shown; only the remack
            // handler also carries the position.
            holder.remack.setOnClickListener(new FristBtnClickListener(friend,position));
            holder.look.setOnClickListener(new SecondBtnClickListener(friend));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener{
        public TextView name;
        public TextView phoen;
        public CircleImageView head;
        public TextView look;
        public View rootView;
        public TextView remack;
        public int position;

        public FriendViewHolder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.item_my_friend_name_tv);
            head=(CircleImageView)itemView.findViewById(R.id.item_my_friend_head_img);
            phoen= (TextView) itemView.findViewById(R.id.item_my_friend_phone_tv);
            look=(TextView)itemView.findViewById(R.id.item_my_friend_look_tv);
            // type is set only by the constructor and read here once per holder, so these labels
            // stay fixed across rebinds.
            if (type==2)
                look.setText("关注");
            else if(type==3)
                look.setText("同意");
            remack=(TextView)itemView.findViewById(R.id.item_my_friend_remark_tv);
            // With type 2 the remack button is INVISIBLE, so it keeps its space in the row but
            // receives no taps; type 3 only relabels it.
            if (type==2)
                remack.setVisibility(View.INVISIBLE);
            else if(type==3)
                remack.setText("拒绝");
            rootView = itemView.findViewById(R.id.item_my_friend_root_view);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tap is ignored while no listener is set.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position );
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when no listener is set, so the long press is not consumed.
            return onRecyclerViewListener != null && onRecyclerViewListener.onItemLongClick(position );
        }
    }

    /**
     * Captures the record and position at bind time and passes both to fristBtnClickListener,
     * skipping the call while it is null.
     */
    public class FristBtnClickListener implements View.OnClickListener {
        FriendRecord friend;
        int position;
        public FristBtnClickListener(FriendRecord friend,int position)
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

    /**
     * Works like FristBtnClickListener but passes only the record, to secondBrnClickListener.
     */
    public class SecondBtnClickListener implements View.OnClickListener {
        FriendRecord friend;
        public SecondBtnClickListener(FriendRecord friend)
        {
            this.friend=friend;
        }

        @Override
        public void onClick(View view) {
            if (secondBrnClickListener != null) {
                secondBrnClickListener.onClick(friend);
            }
        }
    }
}
