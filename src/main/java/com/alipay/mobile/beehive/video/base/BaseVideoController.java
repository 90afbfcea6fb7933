/*
 * Drives a SightVideoPlayView from a VideoConfig and turns the view's callbacks into
 * IStateInfoListener events plus an integer state. setVideoConfigure must come first: it applies
 * the display options, registers this object as the view's listener for all seven callback kinds
 * and gives the view its play parameters. The play, pause, resume and stop methods call the view
 * and move mState. The view's callbacks update mState or the buffering flag mMinorState and are
 * forwarded to the player listener. Each real change of mState is also posted to the main thread
 * for the optional IStateChangedListener.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnCompletionListener;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnInfoListener;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnPlayErrorListener;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnPreparedListener;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnProgressUpdateListener;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnSeekCompleteListener;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnVideoSizeChangedListener;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class BaseVideoController implements SightVideoPlayView.OnCompletionListener, SightVideoPlayView.OnInfoListener,
        SightVideoPlayView.OnPlayErrorListener, SightVideoPlayView.OnPreparedListener,
        SightVideoPlayView.OnProgressUpdateListener, SightVideoPlayView.OnSeekCompleteListener,
        SightVideoPlayView.OnVideoSizeChangedListener {
    private static final String TAG = "BaseVideoController";
    /**
     * Shared by every instance; filled by parseScreenSize only while missing or holding a
     * non-positive size.
     */
    private static Point sScreenWH;
    private VideoConfig mConfigure;
    private boolean mIsMute = false;
    /**
     * State-change notifications are posted through this handler, so IStateChangedListener always
     * runs on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 10 while buffering (after info 701), 11 once buffering has ended; isBuffering reads it.
     */
    private volatile int mMinorState;
    private IStateInfoListener mPlayerListener;
    protected SightVideoPlayView mVideoView;
    private MultimediaVideoService mVideoService;
    /**
     * Values used here: -1 error, 0 configured, 1 prepared, 2 playing, 3 paused, 4 stopped, each
     * matching the player-listener event sent alongside it.
     */
    volatile int mState;
    IStateChangedListener mStateChangeListener;

    public BaseVideoController(SightVideoPlayView view) {
        if (view == null) {
            throw new RuntimeException("BaseVideoController Constructor, videoView is null");
        }
        this.mVideoView = view;
    }

    /**
     * A null config is ignored silently. While prepared, playing or paused (states 1 to 3) the
     * call is refused and only logged.
     */
    public void setVideoConfigure(VideoConfig config) {
        if (config != null) {
            if (this.mState == 2 || this.mState == 3 || this.mState == 1) {
                LogUtils.e(TAG, "setVideoConfigure, player state is " + this.mState + ", please stop player and setVideoConfigure");
                return;
            }
            this.mConfigure = config;
            if (this.mConfigure.needFullScreen) {
                this.mVideoView.setCenterCropped();
            } else {
                this.mVideoView.setAutoFitCenter(true);
            }
            this.mVideoView.setKeepScreenOn(this.mConfigure.keepScreenOn);
            this.mVideoView.setLooping(this.mConfigure.isLooping);
            this.mVideoView.setOnPreparedListener(this);
            this.mVideoView.setOnCompletionListener(this);
            this.mVideoView.setOnErrorListener(this);
            this.mVideoView.setOnProgressUpateListener(this);
            this.mVideoView.setOnInfoListener(this);
            this.mVideoView.setOnSeekCompleteListener(this);
            this.mVideoView.setOnVideoSizeChangedListener(this);
            this.mVideoView.setVideoRotation(this.mConfigure.videoRotation);
            // The thumbnail is requested only when both the video id and the business id are
            // non-empty.
            if (this.mConfigure.needThumbnail && !TextUtils.isEmpty(this.mConfigure.videoId) && !TextUtils.isEmpty(this.mConfigure.businessId)) {
                getVideoService().loadVideoThumb(this.mConfigure.videoId, this.mVideoView, null, null, this.mConfigure.businessId);
            }
            // Stored here but applied to the view only in onPrepared.
            this.mIsMute = this.mConfigure.isMuteWhenPlaying;
            if (!TextUtils.isEmpty(this.mConfigure.videoId)) {
                String videoId = this.mConfigure.videoId;
                VideoPlayParams bean;
                // For an id containing "|", only the text before the first "|" is played. Example:
                // "abc|xyz" plays "abc". Otherwise both branches build the same parameters.
                if (videoId.contains("|")) {
                    bean = new VideoPlayParams();
                    bean.mBizId = this.mConfigure.businessId;
                    bean.mEnableAudio = true;
                    bean.mVideoId = videoId.substring(0, videoId.indexOf("|"));
                    bean.mEffect = this.mConfigure.videoEffect;
                    bean.mType = VideoPlayParams.TYPE_URL;
                    if (this.mConfigure.selfLooping) {
                        // Self-looping configs ask for progress every 100 ms instead of the view's
                        // default.
                        bean.mProgressInterval = 100;
                    }
                    this.mVideoView.setVisibility(View.VISIBLE);
                    this.mVideoView.setVideoParams(bean);
                } else {
                    LogUtils.d(TAG, "videoId = " + videoId);
                    bean = new VideoPlayParams();
                    bean.mBizId = this.mConfigure.businessId;
                    bean.mEnableAudio = true;
                    bean.mVideoId = videoId;
                    bean.mEffect = this.mConfigure.videoEffect;
                    bean.mType = VideoPlayParams.TYPE_URL;
                    if (this.mConfigure.selfLooping) {
                        bean.mProgressInterval = 100;
                    }
                    this.mVideoView.setVisibility(View.VISIBLE);
                    this.mVideoView.setVideoParams(bean);
                }
                // The returns below skip the invalid-id path that follows.
                setState(0);
                if (this.mPlayerListener != null) {
                    this.mPlayerListener.onInited();
                    return;
                }
                return;
            }
            LogUtils.e(TAG, "setConfigure, has not set VideoParams or videoId");
            // With an empty id the transparent-effect view is hidden, the state becomes -1 and the
            // listener gets error -1.
            if (this.mConfigure.videoEffect == VideoConfig.EFFECT_TRANSPARENT) {
                this.mVideoView.setVisibility(View.GONE);
            }
            setState(-1);
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onError(-1, "Invalid videoId", null);
            }
        }
    }

    public void startPlay() {
        LogUtils.d(TAG, "startPlay");
        // A no-op while already playing. From paused it resumes; from any other state it calls
        // start.
        if (this.mState != 2) {
            if (this.mState == 3) {
                LogUtils.d(TAG, "startPlay, call resume");
                this.mVideoView.resume();
            } else {
                LogUtils.d(TAG, "startPlay, call start");
                this.mVideoView.start();
            }
            setState(2);
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onPlaying();
            }
        }
    }

    /**
     * positionMS is used only when not paused; from paused the view resumes where it stopped and
     * the position is ignored.
     */
    public void startPlay(int positionMS) {
        LogUtils.d(TAG, "startPlay from " + positionMS + " ms");
        if (this.mState != 2) {
            if (this.mState == 3) {
                this.mVideoView.resume();
            } else {
                this.mVideoView.start(positionMS);
            }
            setState(2);
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onPlaying();
            }
        }
    }

    /**
     * Calls resume from any state except playing, including states that were never started.
     */
    public void resumePlay() {
        LogUtils.d(TAG, "resumePlay");
        if (this.mState != 2) {
            this.mVideoView.resume();
            setState(2);
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onPlaying();
            }
        }
    }

    public void pausePlay() {
        LogUtils.d(TAG, "pausePlay");
        if (this.mState != 3) {
            this.mVideoView.pause();
            setState(3);
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onPaused();
            }
        }
    }

    /**
     * Leaves mState unchanged; onSeekStart fires now and onSeekComplete arrives later through the
     * view's callback.
     */
    public void seekTo(long time) {
        LogUtils.d(TAG, "seekTo, " + time);
        this.mVideoView.seekTo(time);
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onSeekStart();
        }
    }

    /**
     * Not guarded: repeated calls stop the view and fire onStopped each time, though the
     * state-change listener hears only the first change to 4.
     */
    public void stopPlay() {
        LogUtils.d(TAG, "stopPlay");
        this.mVideoView.stop();
        setState(4);
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onStopped();
        }
    }

    /**
     * Detaches all seven view callbacks, so later player events no longer reach this controller.
     * mState is left as it was.
     */
    public void releasePlayer() {
        LogUtils.d(TAG, "releasePlayer");
        this.mVideoView.setOnPreparedListener(null);
        this.mVideoView.setOnCompletionListener(null);
        this.mVideoView.setOnErrorListener(null);
        this.mVideoView.setOnProgressUpateListener(null);
        this.mVideoView.setOnInfoListener(null);
        this.mVideoView.setOnSeekCompleteListener(null);
        this.mVideoView.setOnVideoSizeChangedListener(null);
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onReleased();
        }
    }

    /**
     * Takes effect immediately and is also re-applied when the next prepare completes.
     */
    public void setMute(boolean isMute) {
        this.mIsMute = isMute;
        this.mVideoView.setMute(this.mIsMute);
    }

    public void setVideoRotation(int videoRotation) {
        LogUtils.d(TAG, "setVideoRotation, degree=" + videoRotation);
        this.mVideoView.setVideoRotation(videoRotation);
    }

    public boolean isMute() {
        return this.mIsMute;
    }

    public boolean isPlaying() {
        return this.mState == 2;
    }

    public boolean isPaused() {
        return this.mState == 3;
    }

    public boolean isBuffering() {
        return this.mMinorState == 10;
    }

    public boolean isVideoInLocal(String videoId) {
        boolean video = getVideoService().isVideoAvailable(videoId);
        LogUtils.d(TAG, "isVideoInLoacl, videoId=" + videoId + ", isInLocal=" + video);
        return video;
    }

    public Point getTouchPoint(int videoWidth, int videoHeight) {
        return this.mVideoView.getTouchPoint(videoWidth, videoHeight);
    }

    public void setOnTouchListener(View.OnTouchListener l) {
        if (l != null) {
            this.mVideoView.setOnTouchListener(l);
        }
    }

    /**
     * Reads mConfigure, so setVideoConfigure must have been called with a config first.
     */
    public boolean isCurrentVideoCachedOrLocal() {
        return isVideoInLocal(this.mConfigure.videoId);
    }

    public void loadPlaceHolder(View placeHolderView, String placeHolderId, Drawable placeHolderDrawable) {
        LogUtils.d(TAG, "loadPlaceHolder, placeHolderId=" + placeHolderId);
        // Also reads mConfigure.businessId, so it too needs a prior configuration.
        getVideoService().loadVideoThumb(placeHolderId, placeHolderView, placeHolderDrawable, new PlaceHolderLoadCallback(this), this.mConfigure.businessId);
    }

    public void setStateChangedListener(IStateChangedListener stateChangeListener) {
        this.mStateChangeListener = stateChangeListener;
    }

    public void setVideoPlayerListener(IStateInfoListener listener) {
        this.mPlayerListener = listener;
    }

    @Override
    public void onCompletion(Bundle bundle) {
        LogUtils.d(TAG, "onCompletion");
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onCompletion(bundle);
        }
    }

    @Override
    public boolean onInfo(int what, Bundle bundle) {
        LogUtils.d(TAG, "onInfo: id = " + what);
        // 701 and 702 are the platform's buffering start and end info codes. Every code, known or
        // not, returns true.
        if (what == 701) {
            LogUtils.d(TAG, "onInfo, MEDIA_INFO_BUFFERING_START");
            this.mMinorState = 10;
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onBufferingStart();
            }
        } else if (what == 702) {
            LogUtils.d(TAG, "onInfo, MEDIA_INFO_BUFFERING_END");
            this.mMinorState = 11;
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onBufferingComplete(bundle);
            }
        }
        return true;
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogUtils.e(TAG, "onError, code=" + errorCode + ", msg=" + msg);
        setState(-1);
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onError(errorCode, msg, null);
        }
    }

    @Override
    public void onPrepared(Bundle bundle) {
        LogUtils.d(TAG, "onPrepared, mIsMute=" + this.mIsMute);
        // Mute is applied here because the view's player exists only once it is prepared, covering
        // settings made before that.
        setState(1);
        this.mVideoView.setMute(this.mIsMute);
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onPrepared(bundle);
        }
    }

    @Override
    public void onProgressUpdate(long curPositionMS) {
        // Progress arriving while still marked as buffering means playback resumed without a 702,
        // so the end of buffering is reported here with a null bundle.
        if (this.mMinorState == 10) {
            LogUtils.d(TAG, "onProgressUpdate, but donot receive MEDIA_INFO_BUFFERING_END, so send MEDIA_INFO_BUFFERING_END by myself");
            this.mMinorState = 11;
            if (this.mPlayerListener != null) {
                this.mPlayerListener.onBufferingComplete(null);
            }
        }
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onProgressUpdate(curPositionMS, this.mVideoView.getDuration());
        }
    }

    @Override
    public void onSeekComplete(Bundle bundle) {
        LogUtils.d(TAG, "onSeekComplete");
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onSeekComplete(bundle);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, Bundle bundle) {
        LogUtils.d(TAG, "onVideoSizeChanged, " + width + "x" + height);
        if (this.mPlayerListener != null) {
            this.mPlayerListener.onVideoSizeChanged(width, height, bundle);
        }
    }

    /**
     * Looks the service up on first use and caches it; two threads racing here may each do the
     * lookup.
     */
    protected MultimediaVideoService getVideoService() {
        if (this.mVideoService == null) {
            this.mVideoService = (MultimediaVideoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaVideoService.class.getName());
        }
        return this.mVideoService;
    }

    private void setState(int state) {
        setState(state, false);
    }

    private void parseScreenSize(View view) {
        if (sScreenWH == null || sScreenWH.x <= 0 || sScreenWH.y <= 0) {
            // "window" is Context.WINDOW_SERVICE; the size is the default display's, in pixels.
            WindowManager wm = (WindowManager) view.getContext().getSystemService("window");
            sScreenWH = new Point();
            wm.getDefaultDisplay().getSize(sScreenWH);
        }
    }

    /**
     * Setting the current state again does nothing. force stores the state without notifying
     * anyone. Otherwise the old state is captured and a notification posted.
     */
    private void setState(int state, boolean force) {
        if (state == this.mState) {
            return;
        }
        if (force) {
            this.mState = state;
            return;
        }
        int oldState = this.mState;
        this.mState = state;
        if (this.mStateChangeListener != null) {
            // The runnable reads mState when it runs, not now. Example: 0 to 1 then 1 to 2 before
            // the main thread runs gives two calls, (0, 2) and (1, 2).
            this.mMainHandler.post(new StateChangedRunnable(this, oldState));
        }
    }

    private boolean isHttpFile(String url) {
        if (url.length() >= 4) {
            return "http".equalsIgnoreCase(TextUtils.substring(url, 0, 4));
        }
        return false;
    }

    public interface IStateChangedListener {
        void onStateChanged(int oldState, int newState);
    }

    /** Tells the state listener, on the main thread, of a change from one state to the current one. */
    static class StateChangedRunnable implements Runnable {
        private final BaseVideoController controller;
        private final int oldState;

        StateChangedRunnable(BaseVideoController controller, int oldState) {
            this.controller = controller;
            this.oldState = oldState;
        }

        @Override
        public void run() {
            // Checked again at run time, because the listener may be replaced or cleared between
            // posting and running.
            if (this.controller.mStateChangeListener != null) {
                this.controller.mStateChangeListener.onStateChanged(this.oldState, this.controller.mState);
            }
        }
    }

    /** Only logs how loading the place-holder thumbnail ends. */
    static class PlaceHolderLoadCallback implements APImageDownLoadCallback {
        private final BaseVideoController controller;

        PlaceHolderLoadCallback(BaseVideoController controller) {
            this.controller = controller;
        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
            LogUtils.d(TAG, "loadPlaceHolder, onSucc");
        }

        @Override
        public void onError(APImageDownloadRsp rsp, Exception e) {
            LogUtils.e(TAG, "loadPlaceHolder, onError: " + e);
        }

        @Override
        public void onProcess(String sourcePath, int progress) {
        }
    }
}
