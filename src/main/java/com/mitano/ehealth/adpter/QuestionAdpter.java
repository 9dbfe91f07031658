/*
 * Shows a numbered list of questions, each row giving a QuestionInfo's name and info after a
 * 1-based number. Taps and long presses are forwarded to an optional listener as the position the
 * holder recorded at bind time.
 */
package com.mitano.ehealth.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.bean.QuestionInfo;

import java.util.List;

public class QuestionAdpter extends RecyclerView.Adapter {
    private List<QuestionInfo> list;
    private OnQuestionRecyclerViewListener onRecyclerViewListener;
    private static final String TAG = QuestionAdpter.class.getSimpleName();

    public void setOnRecyclerViewListener(OnQuestionRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public QuestionAdpter(List<QuestionInfo> list) {
        this.list = list;
    }

    /**
     * The type argument is not stored, so this constructor behaves like the one-argument one.
     */
    public QuestionAdpter(List<QuestionInfo> list, int type) {
        this.list = list;
    }

    /**
     * Inflated without a parent, so full width and wrapped height are set here in place of the
     * layout root's attributes.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_question, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new FriendViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder mholder = (FriendViewHolder) holder;
        mholder.position = position;
        QuestionInfo info = list.get(position);
        mholder.name.setText(info.getName());
        mholder.info.setText(info.getInfo());
        // Evaluated left to right, so position + 1 is added before the string join: position 0
        // shows "1、" and position 9 shows "10、".
        mholder.number.setText(position+1 + "、");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;
        public TextView info;
        public TextView number;
        public int position;
        public View rootView;

        /**
         * Click and long-click listeners go on the view with id item_my_device_root_view inside
         * the item.
         */
        public FriendViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_bind_question_name_tv);
            info = (TextView) itemView.findViewById(R.id.item_bind_question_info_tv);
            number = (TextView) itemView.findViewById(R.id.item_bind_question_number_tv);
            rootView = itemView.findViewById(R.id.item_my_device_root_view);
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
    public static interface OnQuestionRecyclerViewListener {
        public void onItemClick(int position);

        public boolean onItemLongClick(int position);
    }

}
