package com.alipay.mobile.beehive.video.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.video.base.BaseVideoController;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.listeners.DefaultBeeVideoPlayerListener;

/**
 * A beehive video player view: the video view and its controller, set up by setPlayerConfig; the
 * listener hears the player's states and clicks on the video.
 */
public class BeeVideoPlayerView extends FrameLayout {
    private SightVideoPlayView videoView;
    private BaseVideoController controller;
    private DefaultBeeVideoPlayerListener listener;

    public BeeVideoPlayerView(Context context) {
        super(context);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video view and its controller are made on the first config. */
    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig) {
        if (controller == null) {
            videoView = new SightVideoPlayView(getContext());
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller = new BaseVideoController(videoView);
            controller.setVideoPlayerListener(listener);
            videoView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                        Point viewPoint = new Point((int) event.getX(), (int) event.getY());
                        listener.onViewClicked(viewPoint,
                                controller.getTouchPoint(videoView.getWidth(), videoView.getHeight()));
                    }
                    return true;
                }
            });
        }
        controller.setVideoConfigure(videoConfig);
    }

    public void setBeeVideoPlayerListener(DefaultBeeVideoPlayerListener listener) {
        this.listener = listener;
        if (controller != null) {
            controller.setVideoPlayerListener(listener);
        }
    }

    /** Plays from the start; nothing without a config. */
    public void play() {
        if (controller != null) {
            controller.startPlay();
        }
    }

    public void stop() {
        if (controller != null) {
            controller.stopPlay();
        }
    }

    public void release() {
        if (controller != null) {
            controller.releasePlayer();
        }
    }
}
