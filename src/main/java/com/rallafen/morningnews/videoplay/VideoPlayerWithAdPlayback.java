package com.rallafen.morningnews.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rallafen.morningnews.R;

/**
 * The frame around the content player and the ad container: it pauses the content, keeping its
 * position, while an ad plays, and resumes it from there afterwards.
 */
public class VideoPlayerWithAdPlayback extends RelativeLayout {
    private int mSavedContentPosition;

    public VideoPlayerWithAdPlayback(Context context) {
        super(context);
    }

    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SampleVideoPlayer contentPlayer() {
        return (SampleVideoPlayer) findViewById(R.id.sampleVideoPlayer);
    }

    public void pauseContentForAdPlayback() {
        mSavedContentPosition = contentPlayer().getCurrentPosition();
        contentPlayer().pause();
    }

    public void resumeContentAfterAdPlayback() {
        contentPlayer().seekTo(mSavedContentPosition);
        contentPlayer().play();
    }
}
