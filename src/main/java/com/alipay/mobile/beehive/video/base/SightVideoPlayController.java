/*
 * Drives a SightVideoPlayView through the base player state logic and passes the view's playback
 * callbacks on to IStateInfoListener. setVideoConfig must run first. It stores the config, styles
 * the view, registers this object as every view listener and gives the view its play parameters.
 * It moves to state 1 on success, or to -1 when there is no videoId. Control calls act on the view
 * and then call the base method, which switches state and reports the matching callback. View
 * callbacks such as completion, error and buffering feed back into that same state and listener.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.video.utils.LogUtils;

public class SightVideoPlayController extends BasePlayerProxy implements SightVideoPlayView.OnCompletionListener, SightVideoPlayView.OnInfoListener, SightVideoPlayView.OnPlayErrorListener, SightVideoPlayView.OnPreparedListener, SightVideoPlayView.OnProgressUpdateListener, SightVideoPlayView.OnSeekCompleteListener, SightVideoPlayView.OnVideoSizeChangedListener {
    /**
     * 10 while buffering and 11 after; written by onInfo and read by isBuffering. volatile makes
     * the latest write visible to a read on another thread.
     */
    private volatile int bufferState;
    private SightVideoPlayView playView;

    public SightVideoPlayController(SightVideoPlayView view) {
        this.playView = view;
    }

    @Override
    public final Point getTouchPoint(int rawX, int rawY) {
        return this.playView.getTouchPoint(rawX, rawY);
    }

    @Override
    public final void startPlay() {
        LogUtils.info("SightVideoPlayController", "startPlay");
        // Does nothing while already playing. A paused player is resumed; any other state calls
        // start.
        if (!isPlaying()) {
            if (isPaused()) {
                LogUtils.info("SightVideoPlayController", "startPlay, call resume");
                this.playView.resume();
            } else {
                LogUtils.info("SightVideoPlayController", "startPlay, call start");
                this.playView.start();
            }
            // The state switch and onPlaying come after the view call. onVideoFileSizeChanged(0)
            // is sent afterwards even if the switch was refused.
            super.startPlay();
            if (this.stateInfoListener != null) {
                this.stateInfoListener.onVideoFileSizeChanged(0L);
            }
        }
    }

    @Override
    public final void startPlay(int fromPos) {
        LogUtils.info("SightVideoPlayController", "startPlay from " + fromPos + " ms");
        if (!isPlaying()) {
            if (isPaused()) {
                LogUtils.info("SightVideoPlayController", "startPlay from " + fromPos + " ms, call resume");
                this.playView.resume();
            } else {
                LogUtils.info("SightVideoPlayController", "startPlay from " + fromPos + " ms, call start(ms)");
                // fromPos is applied only on a fresh start; resuming from pause ignores it.
                this.playView.start(fromPos);
            }
            // Uses the no-argument base method, which handles state exactly as for startPlay().
            super.startPlay();
            if (this.stateInfoListener != null) {
                this.stateInfoListener.onVideoFileSizeChanged(0L);
            }
        }
    }

    @Override
    public final void seekTo(long timeMs) {
        LogUtils.info("SightVideoPlayController", "seekTo, " + timeMs);
        // onSeekStart is reported before the view starts seeking; the end arrives later through
        // onSeekComplete.
        super.seekTo(timeMs);
        this.playView.seekTo(timeMs);
    }

    @Override
    public final void setOnTouchListener(View.OnTouchListener listener) {
        // A null listener is ignored, so an installed touch listener cannot be cleared through
        // this method.
        if (listener != null) {
            this.playView.setOnTouchListener(listener);
        }
    }

    @Override
    public final void setVideoConfig(VideoConfig videoConfig) {
        if (videoConfig != null) {
            int state = getState();
            // Reconfiguring is refused while playing or paused; the old config stays and no
            // callback fires.
            if (state == 2 || state == 3) {
                LogUtils.error("SightVideoPlayController", "setVideoConfigure, player state is " + PlayerState.nameOf(state) + ", please stop player and setVideoConfigure");
                return;
            }
            this.config = videoConfig;
            if (this.config.needFullScreen) {
                this.playView.setCenterCropped();
            } else {
                this.playView.setAutoFitCenter(true);
            }
            this.playView.setKeepScreenOn(this.config.keepScreenOn);
            this.playView.setLooping(this.config.isLooping);
            // Registering this object for every view event routes completion, errors, progress,
            // info, seeks and size changes into the methods below. releasePlayer clears the same
            // set.
            this.playView.setOnPreparedListener(this);
            this.playView.setOnCompletionListener(this);
            this.playView.setOnErrorListener(this);
            this.playView.setOnProgressUpateListener(this);
            this.playView.setOnInfoListener(this);
            this.playView.setOnSeekCompleteListener(this);
            this.playView.setOnVideoSizeChangedListener(this);
            this.playView.setVideoRotation(this.config.videoRotation);
            // Only records the mute flag; onPrepared applies it to the view once the video is
            // prepared.
            this.muted = this.config.isMuteWhenPlaying;
            if (!TextUtils.isEmpty(this.config.videoId)) {
                String videoId = this.config.videoId;
                LogUtils.info("SightVideoPlayController", "videoId = " + videoId);
                VideoPlayParams videoPlayParams = new VideoPlayParams();
                videoPlayParams.mBizId = this.config.businessId;
                videoPlayParams.mEnableAudio = true;
                videoPlayParams.mVideoId = videoId;
                videoPlayParams.mEffect = this.config.videoEffect;
                videoPlayParams.mType = VideoPlayParams.TYPE_URL;
                // This one business id turns off caching; other ids leave that parameter at its
                // default.
                if ("NBVideoPlayerComponent".equals(this.config.businessId)) {
                    videoPlayParams.mEnableCache = false;
                }
                // A 100 ms progress interval gives onProgressUpdate frequent ticks for selfLooping
                // configs.
                if (this.config.selfLooping) {
                    videoPlayParams.mProgressInterval = 100;
                }
                this.playView.setVisibility(View.VISIBLE);
                this.playView.setVideoParams(videoPlayParams);
                // Thumbnail failures are only logged and do not touch the state. Any exception
                // from the service lookup or the call is caught here.
                if (this.config.needThumbnail && !TextUtils.isEmpty(this.config.videoId) && !TextUtils.isEmpty(this.config.businessId)) {
                    APImageDownLoadCallback callback = new APImageDownLoadCallback() {
                        @Override
                        public final void onProcess(String localPath, int process) {
                        }

                        @Override
                        public final void onError(APImageDownloadRsp imageRsp, Exception error) {
                            LogUtils.error("SightVideoPlayController", "loadVideoThumb error, resp=" + imageRsp);
                        }

                        @Override
                        public final void onSucc(APImageDownloadRsp imageRsp) {
                            LogUtils.info("SightVideoPlayController", "loadVideoThumb success, resp=" + imageRsp);
                        }
                    };
                    try {
                        getVideoService().loadVideoThumb(this.config.videoId, this.playView, null, callback, this.config.businessId);
                    } catch (Exception e) {
                        LogUtils.error("SightVideoPlayController", "error when call loadVideoThumb, videoId=" + this.config.videoId);
                    }
                }
                // Reached only with a non-empty videoId, so only a configured player moves to
                // state 1 and gets onInited.
                super.setVideoConfig(videoConfig);
                return;
            }
            LogUtils.error("SightVideoPlayController", "setConfigure, has not set VideoParams or videoId");
            // With no videoId, a transparent-effect view is hidden and the state moves to -1 if
            // the map allows it. onError(-1) is reported either way.
            if (this.config.videoEffect == VideoConfig.EFFECT_TRANSPARENT) {
                this.playView.setVisibility(View.GONE);
            }
            switchState(-1);
            if (this.stateInfoListener != null) {
                this.stateInfoListener.onError(-1, "Invalid videoId", null);
            }
        }
    }

    @Override
    public final void loadVideoThumb(String videoId) {
        LogUtils.info("SightVideoPlayController", "loadVideoThumb, videoId=" + videoId);
        // An empty argument falls back to the configured id. config must already be set, because
        // its businessId is always read here. Unlike setVideoConfig, this method does not catch
        // service exceptions.
        String thumbVideoId = TextUtils.isEmpty(videoId) ? this.config.videoId : videoId;
        APImageDownLoadCallback callback = new APImageDownLoadCallback() {
            @Override
            public final void onProcess(String localPath, int process) {
            }

            @Override
            public final void onError(APImageDownloadRsp imageRsp, Exception error) {
                LogUtils.error("SightVideoPlayController", "loadVideoThumb error, resp=" + imageRsp);
            }

            @Override
            public final void onSucc(APImageDownloadRsp imageRsp) {
                LogUtils.info("SightVideoPlayController", "loadVideoThumb success, resp=" + imageRsp);
            }
        };
        getVideoService().loadVideoThumb(thumbVideoId, this.playView, null, callback, this.config.businessId);
    }

    @Override
    public final void setMute(boolean mute) {
        this.muted = mute;
        this.playView.setMute(mute);
    }

    @Override
    public final void pausePlay() {
        LogUtils.info("SightVideoPlayController", "pausePlay");
        // pause is sent to the view even when already paused. The base switch from 3 to 3 is
        // refused, so onPaused does not fire twice.
        if (isPaused()) {
            LogUtils.info("SightVideoPlayController", "pausePlay, has already called pause, call pause again!");
        }
        this.playView.pause();
        super.pausePlay();
    }

    @Override
    public final void setVideoRotation(int rotation) {
        LogUtils.info("SightVideoPlayController", "setVideoRotation, degree=" + rotation);
        this.playView.setVideoRotation(rotation);
    }

    @Override
    public final boolean isVideoInLocal(String videoId) {
        boolean isInLocal = getVideoService().isVideoAvailable(videoId);
        LogUtils.info("SightVideoPlayController", "isVideoInLoacl, videoId=" + videoId + ", isInLocal=" + isInLocal);
        return isInLocal;
    }

    @Override
    public final void stopPlay() {
        LogUtils.info("SightVideoPlayController", "stopPlay");
        // The view is always stopped; onStopped fires only if the move to 4 is allowed.
        this.playView.stop();
        super.stopPlay();
    }

    @Override
    public final void releasePlayer() {
        LogUtils.info("SightVideoPlayController", "releasePlayer");
        // Clearing every view listener stops further callbacks from reaching this object after
        // release; the state is left as it was.
        this.playView.setOnPreparedListener(null);
        this.playView.setOnCompletionListener(null);
        this.playView.setOnErrorListener(null);
        this.playView.setOnProgressUpateListener(null);
        this.playView.setOnInfoListener(null);
        this.playView.setOnSeekCompleteListener(null);
        this.playView.setOnVideoSizeChangedListener(null);
        super.releasePlayer();
    }

    @Override
    public final boolean isBuffering() {
        // Tracks only buffering reported through onInfo. Before any info event bufferState is 0,
        // so this returns false.
        return this.bufferState == 10;
    }

    @Override
    public final boolean isError() {
        return getState() == -1;
    }

    @Override
    public final long getCurrentPosition() {
        return this.playView.getCurrentPosition();
    }

    @Override
    public final Point getVideoSize() {
        // Uses the view's laid-out size, not the decoded video size reported to
        // onVideoSizeChanged; both are 0 before layout.
        int currentWidth = this.playView.getWidth();
        int currentHeight = this.playView.getHeight();
        return new Point(currentWidth, currentHeight);
    }

    @Override
    public void onCompletion(Bundle bundle) {
        LogUtils.info("SightVideoPlayController", "onCompletion");
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onCompletion(bundle);
        }
        // A looping config keeps its state after each pass. Otherwise the player moves to stopped
        // and onStopped follows onCompletion. With no config, only onCompletion is reported.
        if (this.config != null && !this.config.isLooping) {
            switchState(4);
            if (this.stateInfoListener != null) {
                this.stateInfoListener.onStopped();
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtils.error("SightVideoPlayController", "onError, code=" + errorCode + ", msg=" + errorMsg);
        // onError is reported even if the map refuses the move to -1.
        switchState(-1);
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onError(errorCode, errorMsg, null);
        }
    }

    @Override
    public boolean onInfo(int what, Bundle bundle) {
        LogUtils.info("SightVideoPlayController", "onInfo: event = " + what);
        // 701, 702 and 3 are the media-info codes for buffering start, buffering end and first
        // video frame rendered. Other codes are only logged, and true is returned for all of them.
        if (what == 701) {
            LogUtils.info("SightVideoPlayController", "onInfo, MEDIA_INFO_BUFFERING_START");
            this.bufferState = 10;
            if (this.stateInfoListener != null) {
                this.stateInfoListener.onBufferingStart();
            }
        } else if (what == 702) {
            LogUtils.info("SightVideoPlayController", "onInfo, MEDIA_INFO_BUFFERING_END");
            this.bufferState = 11;
            if (this.stateInfoListener != null) {
                this.stateInfoListener.onBufferingComplete(bundle);
            }
        } else if (what == 3) {
            LogUtils.info("SightVideoPlayController", "onInfo, MEDIA_INFO_VIDEO_RENDERING_START");
            // If rendering starts while buffering is still flagged, a buffering-end callback is
            // sent with a null bundle so listeners do not stay in buffering.
            if (this.bufferState == 10) {
                LogUtils.info("SightVideoPlayController", "onInfo, MEDIA_INFO_VIDEO_RENDERING_START, so send MEDIA_INFO_BUFFERING_END by myself");
                this.bufferState = 11;
                if (this.stateInfoListener != null) {
                    this.stateInfoListener.onBufferingComplete(null);
                }
            }
            if (this.stateInfoListener != null) {
                this.stateInfoListener.onRealVideoStart();
            }
        }
        return true;
    }

    @Override
    public void onPrepared(Bundle bundle) {
        LogUtils.info("SightVideoPlayController", "onPrepared, mIsMute=" + this.muted);
        // Applies the mute flag recorded by setVideoConfig or setMute now that the video is
        // prepared.
        this.playView.setMute(this.muted);
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onPrepared(bundle);
        }
    }

    @Override
    public void onProgressUpdate(long progress) {
        if (this.stateInfoListener != null) {
            // The view reports a single progress value, so it is passed as both arguments.
            this.stateInfoListener.onProgressUpdate(progress, progress);
        }
    }

    @Override
    public void onSeekComplete(Bundle bundle) {
        LogUtils.info("SightVideoPlayController", "onSeekComplete");
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onSeekComplete(bundle);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, Bundle bundle) {
        LogUtils.info("SightVideoPlayController", "onVideoSizeChanged, " + width + "x" + height);
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onVideoSizeChanged(width, height, bundle);
        }
    }
}
