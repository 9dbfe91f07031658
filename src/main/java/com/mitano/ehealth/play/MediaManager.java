/*
 * Plays one audio url at a time through a single static MediaPlayer that is created on first use
 * and reused after a reset. Preparation runs asynchronously, so two flags track the player:
 * isPreparing from prepareAsync until onPrepared, and isPause for a pause asked for by the screen.
 * A pause during preparation only sets the flag, which keeps onPrepared from starting playback;
 * resume clears it and starts the player only if preparation is done. release drops the player,
 * and the next playSound builds a new one.
 */
package com.mitano.ehealth.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The one MediaPlayer of the play list: playSound replaces whatever was playing, pause and resume
 * follow the screen's lifecycle, release frees the player.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;
    private static boolean isPreparing;

    public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            // reset returns a reused player to the idle state, where setDataSource is allowed
            // again, and it stops the clip that was playing.
            mMediaPlayer.reset();
        }
        isPause = false;
        isPreparing = false;
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPreparing = false;
                    if (!isPause) {
                        mp.start();
                    }
                }
            });
            isPreparing = true;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaManager", "cannot play " + url, e);
            // A failed setup is reported as a completion, so the caller handles it like a clip
            // that has finished.
            onCompletionListener.onCompletion(mMediaPlayer);
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && isPreparing) {
            isPause = true;
        } else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            if (!isPreparing) {
                mMediaPlayer.start();
            }
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
