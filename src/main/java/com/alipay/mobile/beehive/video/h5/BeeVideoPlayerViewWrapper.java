package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.video.base.BaseVideoController;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.utils.LogUtils;

/**
 * The player of one element of a page (H5BeePlayerFactory keeps one per element): the video view
 * and its controller, the page's commands (play, pause, resume, stop, mute, full screen), and the
 * player's states told to the element's listener as H5Events. Full screen moves the player over
 * the activity's content, turned as the page asks (90 or -90 degrees: landscape), and back.
 */
public class BeeVideoPlayerViewWrapper extends FrameLayout implements IStateInfoListener {
    private static final String TAG = "BeeVideoPlayerViewWrapper";

    /** Hears the player's events for the page. */
    public interface IEventListener {
        void onReceiveEvent(H5Event event);
    }

    private final String key;
    private final SightVideoPlayView videoView;
    private final BaseVideoController controller;
    private IEventListener eventListener;
    private VideoConfig videoConfig;
    private String appId;
    private String appVersion;
    /** The direction of full screen the page gave at render; -100: none given. */
    private int fullScreenDirection = -100;
    private boolean fullScreen;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private int normalIndex;
    private int normalOrientation;

    public BeeVideoPlayerViewWrapper(Context context, String key) {
        super(context);
        this.key = key;
        videoView = new SightVideoPlayView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new BaseVideoController(videoView);
        controller.setVideoPlayerListener(this);
    }

    public String getKey() {
        return key;
    }

    public void setEventListener(IEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The page's app, told with the player's logs. */
    public void setAppId(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean autoplay) {
        LogUtils.d(TAG, "setPlayerConfig, appId=" + appId + ", appVersion=" + appVersion + ", autoplay=" + autoplay);
        this.videoConfig = videoConfig;
        controller.setVideoConfigure(videoConfig);
        controller.setMute(videoConfig.isMuteWhenPlaying);
        if (autoplay) {
            startPlay(videoConfig.startPlayPos);
        }
    }

    public void setFullScreenDirection(int direction) {
        this.fullScreenDirection = direction;
    }

    public void startPlay(long positionMs) {
        controller.startPlay((int) positionMs);
    }

    public void pausePlay() {
        controller.pausePlay();
    }

    public void resumePlay() {
        controller.resumePlay();
    }

    public void stopPlay() {
        controller.stopPlay();
    }

    public void setMute(boolean mute) {
        controller.setMute(mute);
    }

    public boolean isPlaying() {
        return controller.isPlaying();
    }

    /** The element was hidden or shown on the page: a hidden player stops playing. */
    public void visChanged(int visibility) {
        LogUtils.d(TAG, "visChanged, key=" + key + ", visibility=" + visibility);
        if (visibility != View.VISIBLE && controller.isPlaying()) {
            controller.pausePlay();
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** direction: 0 upright; 90 or -90 landscape; another value takes the page's render direction. */
    public void enterFullScreen(int direction) {
        if (fullScreen || !(getContext() instanceof Activity) || !(getParent() instanceof ViewGroup)) {
            return;
        }
        Activity activity = (Activity) getContext();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (direction != 0 && direction != 90 && direction != -90 && fullScreenDirection != -100) {
            direction = fullScreenDirection;
        }
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        normalIndex = normalParent.indexOfChild(this);
        normalOrientation = activity.getRequestedOrientation();
        normalParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (direction == 90) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (direction == -90) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        fullScreen = true;
        tellScreenChanged(true, direction);
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(normalOrientation);
        }
        fullScreen = false;
        normalParent = null;
        tellScreenChanged(false, 0);
    }

    /** The element is gone: the player stops and lets its video go. */
    public void destroyPlay() {
        if (fullScreen) {
            exitFullScreen();
        }
        controller.stopPlay();
        controller.releasePlayer();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void tellScreenChanged(boolean full, int direction) {
        H5Event event = new H5Event(H5Event.TYPE_SCREEN_CHANGED, 0);
        event.data = Boolean.valueOf(full);
        event.direction = direction;
        tell(event);
    }

    private void tellState(int code) {
        tell(new H5Event(H5Event.TYPE_STATE, code));
    }

    private void tell(H5Event event) {
        if (eventListener != null) {
            eventListener.onReceiveEvent(event);
        }
    }

    @Override
    public void onPlaying() {
        tellState(H5Event.CODE_PLAYING);
    }

    @Override
    public void onBufferingStart() {
        tellState(H5Event.CODE_LOADING);
    }

    @Override
    public void onBufferingComplete(Bundle bundle) {
        if (controller.isPlaying()) {
            tellState(H5Event.CODE_PLAYING);
        }
    }

    @Override
    public void onPaused() {
        tellState(H5Event.CODE_PAUSE);
    }

    @Override
    public void onStopped() {
        tellState(H5Event.CODE_STOP);
    }

    @Override
    public void onCompletion(Bundle bundle) {
        if (videoConfig == null || !videoConfig.isLooping) {
            tellState(H5Event.CODE_STOP);
        }
    }

    @Override
    public void onError(int code, String msg, Bundle bundle) {
        tell(new H5Event(H5Event.TYPE_ERROR, code));
    }
}
