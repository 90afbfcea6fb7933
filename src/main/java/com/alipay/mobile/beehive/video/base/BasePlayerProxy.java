/*
 * Wraps a video player with shared state and the state-change logic that every playback call runs
 * through. Playback methods such as startPlay, pausePlay and stopPlay ask switchState for a
 * numbered target state. Each fires its IStateInfoListener callback only when that move succeeds.
 * A separate IStateChangedListener hears each successful move later, on the main thread. Many
 * query and control methods here do nothing or return fixed values. A subclass such as
 * SightVideoPlayController overrides them to drive a real view, acting on the view first and then
 * calling back into these methods.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.statistics.ReportEvent;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.beehive.video.utils.PlayerStateUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public abstract class BasePlayerProxy {
    protected String appId = "";
    protected String appKey = "";
    protected VideoConfig config;
    /**
     * Built on the main looper, so the stateChangedListener callbacks that switchState posts
     * always run on the main thread, whatever thread changed the state.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean muted = false;
    protected ReportEvent reportEvent;
    /**
     * Holds currentState and stateMap, the table of allowed moves that switchState consults. The
     * states used here are 1 after setVideoConfig, 2 playing, 3 paused, 4 stopped and -1 error.
     */
    protected PlayerStateUtils playerState = new PlayerStateUtils();
    protected IStateInfoListener stateInfoListener = null;
    protected IStateChangedListener stateChangedListener = null;
    protected MultimediaVideoService videoService = null;

    public abstract long getCurrentPosition();

    public abstract Point getVideoSize();

    public interface IStateChangedListener {
        void onStateChanged(int newState, int oldState);
    }

    public final void setStateChangedListener(IStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    /**
     * Stores nothing itself. The override in SightVideoPlayController assigns config first and
     * then calls this to move to state 1. onInited fires only if that move is allowed from the
     * current state.
     */
    public void setVideoConfig(VideoConfig videoConfig) {
        if (switchState(1) && this.stateInfoListener != null) {
            this.stateInfoListener.onInited();
        }
    }

    public final void setStateInfoListener(IStateInfoListener listener) {
        this.stateInfoListener = listener;
    }

    public final void setReportEvent(ReportEvent event) {
        this.reportEvent = event;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    public Point getTouchPoint(int rawX, int rawY) {
        return new Point(0, 0);
    }

    public final void setAppId(String appId, String key) {
        LogUtils.info("BasePlayerProxy", "setAppId, appId=" + appId);
        this.appId = appId;
        this.appKey = key;
    }

    public boolean isCurrentVideoInLocal() {
        if (this.config == null) {
            return false;
        }
        // The base isVideoInLocal always answers false, so a true result needs an override that
        // actually checks.
        return isVideoInLocal(this.config.videoId);
    }

    public boolean isVideoInLocal(String videoId) {
        return false;
    }

    public void loadVideoThumb(String videoId) {
    }

    public void startPlay() {
        if (switchState(2) && this.stateInfoListener != null) {
            this.stateInfoListener.onPlaying();
        }
    }

    /**
     * Takes the same path as startPlay(); fromPos is not used at this level.
     */
    public void startPlay(int fromPos) {
        if (switchState(2) && this.stateInfoListener != null) {
            this.stateInfoListener.onPlaying();
        }
    }

    public void pausePlay() {
        if (switchState(3) && this.stateInfoListener != null) {
            this.stateInfoListener.onPaused();
        }
    }

    public void stopPlay() {
        if (switchState(4) && this.stateInfoListener != null) {
            this.stateInfoListener.onStopped();
        }
    }

    /**
     * Only announces that a seek is starting and makes no state change. The subclass performs the
     * seek after calling this.
     */
    public void seekTo(long timeMs) {
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onSeekStart();
        }
    }

    public void setMute(boolean mute) {
    }

    public final boolean isMuted() {
        return this.muted;
    }

    /**
     * isPlaying, isPaused and isError compare only the tracked state. They reflect the last
     * allowed switchState call, not a query of the real player.
     */
    public final boolean isPlaying() {
        return getState() == 2;
    }

    public final boolean isPaused() {
        return getState() == 3;
    }

    public boolean isBuffering() {
        return false;
    }

    public boolean isError() {
        return getState() == -1;
    }

    public double getBufferPercent() {
        return -1.0d;
    }

    public void setVideoRotation(int rotation) {
    }

    public void setPlaybackSpeed(float speed) {
    }

    /**
     * Notifies onReleased without changing state, so getState still reports the last state after
     * release.
     */
    public void releasePlayer() {
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onReleased();
        }
    }

    public double getPlaybackSpeed() {
        return -1.0d;
    }

    // Moves to newState only when the state map allows it from the current state.
    protected final boolean switchState(final int newState) {
        // oldState is captured now so the posted callback reports the pair as it was at this
        // moment, even if more switches happen before it runs.
        final int oldState = this.playerState.currentState;
        LogUtils.verbose("PlayerStateUtils", "switchState, oldState=" + PlayerState.nameOf(oldState) + ", newState=" + PlayerState.nameOf(newState));
        boolean result;
        // There are three rejections: no change, a current state absent from stateMap, or a target
        // missing from the allowed list. Each leaves currentState untouched and returns false. For
        // example, moving from 3 to 2 succeeds only when stateMap's list for 3 contains 2.
        if (oldState == newState) {
            LogUtils.error("PlayerStateUtils", "switchState, switch failed for state not changed");
            result = false;
        } else if (!this.playerState.stateMap.containsKey(oldState)) {
            LogUtils.error("PlayerStateUtils", "switchState, switch failed for no state in status-map");
            result = false;
        } else {
            List<Integer> allowed = this.playerState.stateMap.get(oldState);
            if (allowed != null && allowed.contains(newState)) {
                this.playerState.currentState = newState;
                result = true;
            } else {
                LogUtils.error("PlayerStateUtils", "switchState, switch failed for default");
                result = false;
            }
        }
        // The result is known when the method returns, but the listener hears about the change
        // only after the main-thread handler runs it. Callers must not expect onStateChanged to
        // have fired when switchState returns.
        if (result && this.stateChangedListener != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Checked again at run time because the listener may have been cleared after
                    // the post.
                    if (BasePlayerProxy.this.stateChangedListener != null) {
                        BasePlayerProxy.this.stateChangedListener.onStateChanged(newState, oldState);
                    }
                }
            });
        }
        return result;
    }

    protected final int getState() {
        return this.playerState.currentState;
    }

    protected final MultimediaVideoService getVideoService() {
        // Looked up once from the micro-application context and cached in videoService. A null
        // lookup result is retried on the next call.
        if (this.videoService == null) {
            this.videoService = (MultimediaVideoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaVideoService.class.getName());
        }
        return this.videoService;
    }
}
