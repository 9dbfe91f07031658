/*
 * Turns a list of audio clips into tappable rows whose bar width grows with clip length, and plays
 * a clip when its row is tapped. The constructor derives minimum and maximum bar widths from the
 * screen width. onBindViewHolder records each row's position and url in its holder and sizes the
 * bar. The holder's click handler swaps the bar to an animated background, starts playback through
 * MediaManager and forwards the event. The adapter field animView holds the one bar currently
 * animating and is shared by all holders.
 */
package com.mitano.ehealth.play;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;

import java.util.List;

public class PlayAdpter extends RecyclerView.Adapter {
    private static final String TAG = PlayAdpter.class.getSimpleName();

    private Context mContext;
    private List<PlayBean> list;
    private int mMinItemWidth;
    private int mMaxItemWidth;
    private OnPlayRecyclerViewListener onRecyclerViewListener;
    /**
     * Bar of the row last tapped; reset to the idle background when another row is tapped.
     */
    private View animView;

    public interface OnPlayRecyclerViewListener {
        void onItemClick(int position, String url);
        boolean onItemLongClick(int position,String url);
    }

    public void setOnRecyclerViewListener(
            OnPlayRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public PlayAdpter(Context context, List<PlayBean> list) {
        mContext = context;
        this.list = list;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 设置录音时间最长，字体长度
        mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        // On a 1080-pixel-wide screen this gives 756 for the maximum and 108 for the minimum.
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.1f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets explicit params below: full width, height
        // from its content.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_recorder, null);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PlayHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlayHolder mholder = (PlayHolder) holder;
        // Position is kept in the holder because the click handlers read it later to pick the
        // clip.
        mholder.position = position;

        final PlayBean info = list.get(position);
        // 设置时长
        mholder.url = list.get(position).getUrl();
        mholder.seconds.setText(Math.round(info.getLength()) + "\"");
        // 设置长度
        ViewGroup.LayoutParams lp = mholder.length.getLayoutParams();
        float minWidth = mMinItemWidth;
        // Width is the minimum plus length times max/60; with the 1080-pixel numbers and a length
        // of 20: 108 + 20 × 12.6 = 360 pixels.
        float scale = mMaxItemWidth / 60f;
        lp.width = (int) (minWidth + list.get(position).getLength()
                * scale);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class PlayHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView seconds;
        public View length;
        public View rootView;
        public String url;
        public int position;

        public PlayHolder(View itemView) {
            super(itemView);
            seconds = (TextView) itemView.findViewById(R.id.id_time);
            length = itemView.findViewById(R.id.id_recorder_anim);
            rootView = itemView.findViewById(R.id.id_rootView);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap neither animates nor plays anything.
            if (onRecyclerViewListener != null) {
                // Returns the previously animating bar, if any, to its idle background so only one
                // row animates.
                if (animView != null) {
                    animView.setBackgroundResource(R.mipmap.adj);
                    animView = null;
                }
                animView = length;
                animView.setBackgroundResource(R.drawable.play);
                final AnimationDrawable anim = (AnimationDrawable) animView
                        .getBackground();
                anim.start();
                // Plays the clip for the position recorded at bind time; on completion the
                // animation stops and animView gets the idle background again.
                MediaManager.playSound(list.get(position).getUrl(),
                        new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                anim.stop();
                                animView.setBackgroundResource(R.mipmap.adj);
                            }
                        });
                onRecyclerViewListener.onItemClick(position, url);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onRecyclerViewListener != null) {
                // The listener's return value decides whether the long press is consumed.
                return onRecyclerViewListener.onItemLongClick(position,url);
            }
            return false;
        }
    }

}
