package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.BubbleEffectParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;

/**
 * Stands for the media service's short-video player view (its decoding and drawing engine is not
 * shipped): it keeps the video set, the play state (start, pause, resume, stop, seek), sound,
 * looping and fit, and the listeners; no frame is drawn, the duration is 0 and no listener is
 * told, so the screens around it run.
 */
public class SightVideoPlayView extends FrameLayout {

    public interface OnPreparedListener {
        void onPrepared(Bundle bundle);
    }

    public interface OnCompletionListener {
        void onCompletion(Bundle bundle);
    }

    public interface OnPlayErrorListener {
        void onError(int code, String msg);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long position);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, Bundle bundle);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent, Bundle bundle);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, Bundle bundle);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(Bundle bundle);
    }

    private VideoPlayParams params;
    private String videoId;
    private boolean playing;
    private boolean mute;
    private boolean looping;
    private long position;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnPlayErrorListener onErrorListener;
    private OnProgressUpdateListener onProgressUpdateListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public SightVideoPlayView(Context context) {
        super(context);
    }

    public SightVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SightVideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SightVideoPlayView(Context context, VideoPlayParams params) {
        super(context);
        setVideoParams(params);
    }

    public void setVideoParams(VideoPlayParams params) {
        this.params = params;
        if (params != null) {
            this.videoId = params.mVideoId;
            this.mute = !params.mEnableAudio;
        }
    }

    public VideoPlayParams getVideoParams() {
        return params;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void start() {
        playing = true;
    }

    public void start(int position) {
        this.position = Math.max(0, position);
        playing = true;
    }

    public void start(String videoId) {
        this.videoId = videoId;
        start();
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void seekTo(long position) {
        this.position = Math.max(0, position);
    }

    public void seekTo(int position) {
        seekTo((long) position);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMute(Boolean mute) {
        setMute(mute != null && mute);
    }

    public boolean isMute() {
        return mute;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setAutoFitCenter(boolean autoFitCenter) {
    }

    public void setCenterCropped() {
    }

    public void setCenterCropped(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
    }

    public void setVideoRotation(int rotation) {
        setRotation(rotation);
    }

    public void updateViewSize(int width, int height) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void setBubbleEffect(BubbleEffectParams params) {
    }

    /** The point of the video under the view's point (x, y): the video fills the view. */
    public Point getTouchPoint(int x, int y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Point(x - location[0], y - location[1]);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnPlayErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        this.onProgressUpdateListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }
}
