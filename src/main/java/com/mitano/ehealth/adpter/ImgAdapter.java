/*
 * Shows a list of image paths in a RecyclerView, one row per string, loading each with Glide into
 * an image view. Two optional callbacks report positions. The image click listener is fired by a
 * row's delete icon. The item listener is fired by a tap on the row's root view. The list is held
 * by reference, so the caller's changes appear after the adapter is notified.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;

import java.util.List;

public class ImgAdapter extends RecyclerView.Adapter{
    private static final String TAG = ImgAdapter.class.getSimpleName();
    private List<String> list;
    /**
     * Set only by the three-argument constructor and not read anywhere in the adapter.
     */
    private int type = 1;
    private Context context;
    private OnImgClickListener fristBtnClickListener ;
    private OnFriendRecyclerViewListener onRecyclerViewListener;

    public void setImgClickListener(OnImgClickListener l){
        fristBtnClickListener = l;
    }
    public void setOnRecyclerViewListener(OnFriendRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }


    public ImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public ImgAdapter(Context context, List<String> list, int type){
        this.list = list;
        this.type = type;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root params, so full-width, wrap-height
        // LinearLayout params are set on the view right after.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_record, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        ImgViewHolder holder = new ImgViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImgViewHolder mholder = (ImgViewHolder) holder;
        // The holder keeps the position it was last bound to, so a root-view tap reports the row
        // it shows now rather than the one it was created for.
        mholder.position = position;
        String info = list.get(position);
        // An empty string gets no delete icon. A non-empty path gets one whose listener captures
        // this bind's position; for example, tapping it on row 2 calls onClick(2).
        if ("".equals(info)) {
            mholder.delete.setVisibility(View.GONE);
        } else {
            mholder.delete.setVisibility(View.VISIBLE);
            mholder.delete.setOnClickListener(new ImgClickListener(position));
        }
        // If Glide fails to load the path, the add_img drawable is shown instead.
        Glide.with(context).load(info).
                centerCrop().error(R.drawable.add_img).into(mholder.head);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnImgClickListener {
        void onClick(int position);
    }

    /**
     * Forwards delete-icon taps to the image click listener and does nothing if none is set.
     */
    public class ImgClickListener implements View.OnClickListener{
        int position ;
        public ImgClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if (fristBtnClickListener != null) {
                fristBtnClickListener.onClick(position);
            }
        }
    }

    class ImgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int  position;
        public ImageView head;
        public ImageView delete;
        public View rootView;

        public ImgViewHolder(View itemView) {
            super(itemView);
            head = (ImageView)itemView.findViewById(R.id.item_add_record_img);
            delete = (ImageView) itemView.findViewById(R.id.item_add_record_delete_img);
            rootView = itemView.findViewById(R.id.item_add_record_root_view);
            // The holder is its own click listener for the whole row, reading the position field
            // that onBindViewHolder refreshes.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }
        }
    }

    public interface OnFriendRecyclerViewListener {
        void onItemClick(int position);
    }
}
