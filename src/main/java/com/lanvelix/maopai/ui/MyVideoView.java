package com.lanvelix.maopai.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.lanvelix.maopai.R;

/**
 * VideoView with a play/pause button (controlButton) centred over it in the parent layout.
 */
public class MyVideoView extends VideoView {

    public ImageView controlButton;

    public MyVideoView(Context context) {
        super(context);
        initControlButton(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControlButton(context);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControlButton(context);
    }

    private void initControlButton(Context context) {
        controlButton = new ImageView(context);
        controlButton.setImageResource(R.drawable.control_play);
        controlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideoPlaying()) {
                    pauseVideo();
                } else {
                    startVideo();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a VideoView holds no children, so the button goes into the parent, over the video
        if (controlButton.getParent() == null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(controlButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void startVideo() {
        start();
        controlButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void pauseVideo() {
        pause();
        controlButton.setImageResource(R.drawable.control_play);
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    public void seekVideoTo(int position) {
        seekTo(position);
    }

    public boolean canPauseVideo() {
        return canPause();
    }

    public boolean canSeekVideoBackward() {
        return canSeekBackward();
    }

    public boolean canSeekVideoForward() {
        return canSeekForward();
    }
}
