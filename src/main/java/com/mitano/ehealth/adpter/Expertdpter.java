/*
 * Shows Experts.Expert entries in a RecyclerView, using the same item_expert_ask row layout as the
 * doctor list. Each row is filled from the expert's public fields: name, hospital, category,
 * introduction, time text and avatar. onCreateViewHolder inflates a row, and ExpertViewHolder
 * looks up its views once and handles taps on the row root. onBindViewHolder copies one expert
 * into those views and stores the position on the holder. Taps reach OnRecyclerViewListener only
 * as positions, so the caller maps them back into its own list.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.bean.Experts;
import com.mitano.ehealth.widget.CircleImageView;

import java.util.List;

public class Expertdpter extends RecyclerView.Adapter {
    private static final String TAG = Expertdpter.class.getSimpleName();
    /**
     * The backing data, read directly by getItemCount and onBindViewHolder.
     */
    private List<Experts.Expert> list;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Used for Glide image loads when binding.
     */
    private Context context;
    public Expertdpter(Context context,List<Experts.Expert> list) {
        this.list = list;
        this.context=context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Callbacks get only the row position; the value onItemLongClick returns is passed back as the
     * long-click result.
     */
    public static interface OnRecyclerViewListener {

        void onItemClick(int positon);

        boolean onItemLongClick(int positon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // A null parent drops the layout root's size attributes, so full width and wrap-content
        // height are set here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expert_ask, null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        ExpertViewHolder holder = new ExpertViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExpertViewHolder holder = (ExpertViewHolder) viewHolder;
        // Kept on the holder so that taps report the index of the row as last bound.
        holder.position=position;
        Experts.Expert exp=list.get(position);
        holder.name.setText(exp.name);
        holder.hospital.setText(exp.hospital);
        // The type and Level fields share one view, separated by four spaces.
        holder.content.setText(exp.type+"    "+exp.Level);
        holder.intro.setText(exp.intro);
        // The time text is shown exactly as the expert record gives it, with no formatting.
        holder.left_time.setText(exp.time);

        // exp.head is loaded centre-cropped into the round avatar, and a failed load shows
        // R.drawable.user.
        Glide.with(context).load(exp.head).centerCrop().error(R.drawable.user).into(holder.head);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ExpertViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener{
        public TextView name;
        public TextView content;
        public CircleImageView head;
        public ImageView time;
        public TextView intro;
        public TextView left_time;
        public TextView hospital;
        public View rootView;
        public int position;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.item_expert_ask_content);
            time= (ImageView) itemView.findViewById(R.id.item_expert_ask_time_img);
            name= (TextView) itemView.findViewById(R.id.item_expert_ask_name);
            left_time=(TextView) itemView.findViewById(R.id.item_expert_ask_left_time_tv);
            head=(CircleImageView)itemView.findViewById(R.id.item_expert_ask_head_img);
            intro=(TextView)itemView.findViewById(R.id.item_expert_ask_info);
            hospital=(TextView)itemView.findViewById(R.id.item_expert_ask_hospital);

            rootView = itemView.findViewById(R.id.item_expert_ask_root_view);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Nothing happens on a tap until a listener is set.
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
}
