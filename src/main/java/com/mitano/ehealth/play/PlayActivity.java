/*
 * Shows a vertical list of audio clips and ties playback to the activity's lifecycle. onCreate
 * binds the view, fills the list with three entries, then wires a linear layout manager, the
 * adapter and this activity as the adapter's click listener; taps start playback inside the
 * adapter. onPause, onResume and onDestroy pause, resume and release the static player in
 * MediaManager.
 */
package com.mitano.ehealth.play;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity implements PlayAdpter.OnPlayRecyclerViewListener {

    @Bind(R.id.play_listview)
    RecyclerView mListView;

    private List<PlayBean> mDatas = new ArrayList<>();
    private PlayAdpter mAdapter;
    private View animView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        // All three entries use the same clip and a length of 20, which the adapter shows as 20"
        // and uses to size each row.
        PlayBean visit1 = new PlayBean("http://media.example/music/光辉岁月.mp3",20);
        PlayBean visit2 = new PlayBean("http://media.example/music/光辉岁月.mp3",20);
        PlayBean visit3 = new PlayBean("http://media.example/music/光辉岁月.mp3",20);
        mDatas.add(visit1);
        mDatas.add(visit2);
        mDatas.add(visit3);

        mListView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mAdapter = new PlayAdpter(this, mDatas);
        mListView.setAdapter(mAdapter);
        // The adapter only plays a clip when a listener is set, so this call is what makes taps
        // play audio.
        mAdapter.setOnRecyclerViewListener(this);
    }

    @Override
    public void onItemClick(int position, String url) {

    }


    @Override
    public boolean onItemLongClick(int position, String url) {
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
    }
}
