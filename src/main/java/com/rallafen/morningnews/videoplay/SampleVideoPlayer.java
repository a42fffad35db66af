package com.rallafen.morningnews.videoplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that keeps its playback state as "PLAYING", "PAUSED" or "STOPPED" and tells its
 * listeners when the content has played to the end.
 */
public class SampleVideoPlayer extends VideoView {

    /** Told when the content reaches its end. */
    public interface OnVideoCompletedListener {
        void onVideoCompleted();
    }

    private final List<OnVideoCompletedListener> mListeners = new ArrayList<>();
    private String mPlaybackState = "STOPPED";

    public SampleVideoPlayer(Context context) {
        this(context, null);
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mPlaybackState = "STOPPED";
                for (OnVideoCompletedListener listener : mListeners) {
                    listener.onVideoCompleted();
                }
            }
        });
    }

    public void addVideoCompletedListener(OnVideoCompletedListener listener) {
        mListeners.add(listener);
    }

    public String getPlaybackState() {
        return mPlaybackState;
    }

    public void play() {
        start();
        mPlaybackState = "PLAYING";
    }

    @Override
    public void pause() {
        super.pause();
        mPlaybackState = "PAUSED";
    }

    /** Goes on from where pause stopped. */
    @Override
    public void resume() {
        play();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mPlaybackState = "STOPPED";
    }
}
