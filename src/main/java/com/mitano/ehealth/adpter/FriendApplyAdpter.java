/*
 * Lists FriendApplicationInfo requests in a RecyclerView with the item_my_friend row, showing the
 * requester's name, a fixed message and buttons that depend on the request's status. For agreed or
 * rejected requests, onBindViewHolder hides the remack button and shows a status label. For any
 * other status it shows both buttons and wires them to new handlers. A tap on remack reaches
 * OnFristBtnClickListener and a tap on look reaches OnSecondBrnClickListener, each with the
 * request alone. Taps on the row root go by position to OnFriendRecyclerViewListener.
 */
package com.mitano.ehealth.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.model.FriendApplicationInfo;
import com.mitano.ehealth.model.Status;
import com.mitano.ehealth.widget.CircleImageView;

import java.util.List;

public class FriendApplyAdpter extends RecyclerView.Adapter {
    private static final String TAG = FriendApplyAdpter.class.getSimpleName();
    /**
     * The backing data, read directly on every bind and count.
     */
    private List<FriendApplicationInfo> list;
    private OnFriendRecyclerViewListener onRecyclerViewListener;
    private OnFristBtnClickListener fristBtnClickListener;
    private OnSecondBrnClickListener secondBrnClickListener;

    public void setFirstBtnClickListener(OnFristBtnClickListener l) {
        this.fristBtnClickListener = l;
    }

    public void setSecondBrnClickListener(OnSecondBrnClickListener l) {
        this.secondBrnClickListener = l;
    }
    public static interface OnSecondBrnClickListener {

        void onClick(FriendApplicationInfo friend);
    }

    public static interface OnFristBtnClickListener {

        void onClick(FriendApplicationInfo friend);
    }

    public void setOnRecyclerViewListener(OnFriendRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public static interface OnFriendRecyclerViewListener {

        void onItemClick(int positon);

        boolean onItemLongClick(int positon);
    }

    public FriendApplyAdpter(List<FriendApplicationInfo> list) {
        this.list = list;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // A null parent drops the layout root's size attributes, so full width and wrap-content
        // height are set here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_friend, null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        FriendViewHolder holder = new FriendViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FriendViewHolder holder = (FriendViewHolder) viewHolder;
        holder.position=position;
        FriendApplicationInfo friend=list.get(position);

        // The name comes from the requester's friend info; the second line is the same literal for
        // every row.
        holder.name.setText(friend.getFriendInfo().getShowName());
        holder.phoen.setText("请求对你进行关注");
        // Cleared first so that a holder recycled from a pending request keeps no agree handler
        // once it shows an agreed or rejected label.
        holder.look.setOnClickListener(null);
        // Status is compared by identity with the Status constants. AGREED and REJECTED both hide
        // remack with GONE, which removes its space and leaves any old handler on it unreachable.
        if (friend.getStatus()== Status.AGREED)
        {
            holder.remack.setVisibility(View.GONE);
            holder.look.setText("已同意");
        }

        else if (friend.getStatus()== Status.REJECTED)
        {
            holder.remack.setVisibility(View.GONE);
            holder.look.setText("已拒绝");
        }

        else {
            // a recycled holder may still have the reject button hidden
            holder.remack.setVisibility(View.VISIBLE);
            // Any other status, including null, ends here, because the == checks above never
            // throw; both actions are shown.
            holder.look.setText("同意");
            holder.remack.setText("拒绝");
            // New handlers on each bind carry the request now shown, so a recycled holder never
            // acts on an earlier request.
            holder.remack.setOnClickListener(new FristBtnClickListener(friend));
            holder.look.setOnClickListener(new SecondBtnClickListener(friend));

        }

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
            remack=(TextView)itemView.findViewById(R.id.item_my_friend_remark_tv);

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
     * Sends the captured request to fristBtnClickListener when remack is tapped; the tap is
     * ignored while that listener is null.
     */
    public class FristBtnClickListener implements View.OnClickListener {
        FriendApplicationInfo friend;
        public FristBtnClickListener(FriendApplicationInfo friend)
        {
            this.friend=friend;

        }

        @Override
        public void onClick(View view) {
            if (fristBtnClickListener != null) {
                fristBtnClickListener.onClick(friend);
            }
        }
    }

    /**
     * Does the same for the look button, sending the request to secondBrnClickListener.
     */
    public class SecondBtnClickListener implements View.OnClickListener {
        FriendApplicationInfo friend;
        public SecondBtnClickListener(FriendApplicationInfo friend)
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
