package com.alipay.mobile.beehive.video.base;

/**
 * Builds the two configs of a beehive video player in one chain: the setters fill a VideoConfig
 * and a UIConfig, which buildVideoConfig and buildUIConfig hand out.
 */
public class BeeVideoPlayerBuilder {
    private final VideoConfig videoConfig = new VideoConfig();
    private final UIConfig uiConfig = new UIConfig();

    public BeeVideoPlayerBuilder setAutoHideInterval(long millis) {
        uiConfig.autoHideInterval = millis;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedBottomToolBar(boolean needBottomToolBar, boolean needFullScreenBtn) {
        uiConfig.needBottomToolbar = needBottomToolBar;
        uiConfig.needFullScreenBtn = needFullScreenBtn;
        return this;
    }

    /** The second flag (the button's look while playing) is taken, as the view draws no such button. */
    public BeeVideoPlayerBuilder setNeedCenterPlayBtn(boolean needCenterPlayBtn, boolean whilePlaying) {
        uiConfig.needCenterPlayBtn = needCenterPlayBtn;
        return this;
    }

    /** The close button; its place and its flag for full screen are taken, as the view draws no such button. */
    public BeeVideoPlayerBuilder setNeedCloseBtn(boolean needCloseBtn, int position, boolean inFullScreen) {
        uiConfig.needCloseBtn = needCloseBtn;
        return this;
    }

    /** The tool bar's look; taken, as the view draws no tool bar. */
    public BeeVideoPlayerBuilder setToolbarStyle(boolean arg0, boolean arg1, boolean arg2) {
        return this;
    }

    public BeeVideoPlayerBuilder setNeedMobileNetHint(boolean needMobileNetHint) {
        uiConfig.needMobileNetHint = needMobileNetHint;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedBufferingView(boolean needBufferingView) {
        uiConfig.needBufferingView = needBufferingView;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedSwipeClose(boolean needSwipeClose, int direction) {
        uiConfig.needSwipeClose = needSwipeClose;
        uiConfig.swipeCloseDirection = direction;
        return this;
    }

    public UIConfig buildUIConfig() {
        return uiConfig;
    }

    public BeeVideoPlayerBuilder setVideoId(String videoId) {
        videoConfig.videoId = videoId;
        return this;
    }

    public BeeVideoPlayerBuilder setBusinessId(String businessId) {
        videoConfig.businessId = businessId;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedTouchEvent(boolean needTouchEvent) {
        videoConfig.needTouchEvent = needTouchEvent;
        return this;
    }

    public BeeVideoPlayerBuilder setThumbUrl(String thumbUrl) {
        videoConfig.thumbUrl = thumbUrl;
        return this;
    }

    public BeeVideoPlayerBuilder setKeepScreenOn(boolean keepScreenOn) {
        videoConfig.keepScreenOn = keepScreenOn;
        return this;
    }

    public BeeVideoPlayerBuilder setLooping(boolean looping) {
        videoConfig.isLooping = looping;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedThumbnail(boolean needThumbnail) {
        videoConfig.needThumbnail = needThumbnail;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedFullScreen(boolean needFullScreen) {
        videoConfig.needFullScreen = needFullScreen;
        return this;
    }

    /** Plays the part from startMs to endMs over and over once the video has reached endMs. */
    public BeeVideoPlayerBuilder setSelfLooping(boolean selfLooping, long startMs, long endMs) {
        videoConfig.selfLooping = selfLooping;
        videoConfig.selfLoopingStart = startMs;
        videoConfig.selfLoopingEnd = endMs;
        return this;
    }

    public BeeVideoPlayerBuilder setPlayEffect(int effect) {
        videoConfig.videoEffect = effect;
        return this;
    }

    public VideoConfig buildVideoConfig() {
        return videoConfig;
    }
}
