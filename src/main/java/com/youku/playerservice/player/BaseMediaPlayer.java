/*
 * Wraps a MediaPlayerProxy so that UI-thread callers can drive playback while most calls into the
 * proxy run on a dedicated HandlerThread. Public methods such as start, seekTo, pause, stop and
 * release update fields and queue numbered messages for the static handlePlayerMessage. A typical
 * start runs start, then MSG_PLAY, then play() in IDLE state, then MSG_START_PREPARE, which
 * resolves the URL, then MSG_PREPARE_PLAYER, which builds and prepares the proxy;
 * internalPreparedListener then calls handlePrepared, which resumes a pending pause, seek or play.
 * Internal listeners check currentState before forwarding SDK callbacks to the public listener
 * fields. A one-second MSG_CHECK_PLAYER_ERROR heartbeat watches position progress and posts
 * loading, quality-change and timeout callbacks through mainHandler. Surface callbacks keep the
 * latest SurfaceHolder or texture Surface so that a proxy can be attached to it whenever one
 * exists.
 */
package com.youku.playerservice.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.youku.player.util.Logger;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.TimeTrace;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.TLogUtil;
import com.youku.playerservice.view.MoveableTextureView;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnCdnSwitchListener;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCpuUsageListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnIsInitialListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNativeShotDownListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnNetworkSpeedPerMinute;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreLoadPlayListener;
import com.youku.uplayer.OnPreparedListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSeekListener;
import com.youku.uplayer.OnSliceUpdateListener;
import com.youku.uplayer.OnSubtitleListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnUplayerPreparedListener;
import com.youku.uplayer.OnVideoCurrentIndexUpdateListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

import java.util.Map;

/**
 * Responsible for communicating with player SDK, using UI handler and a player sub-thread.
 */
public class BaseMediaPlayer implements SurfaceHolder.Callback,TextureView.SurfaceTextureListener {
    public static final String TAG = LogTag.TAG_PLAYER;
    /**
     * Log tag for the player-thread messages and the release path.
     */
    static final String HANDLER_TAG = TAG + "[BaseMediaPlayer_Handler]";

    /* messages handled on the player thread */
    private static final int MSG_PLAY = 0;
    /**
     * Heartbeat message. Each run reposts itself one second later, except in the stall-timeout
     * branch, until stop or release clears the queue.
     */
    private static final int MSG_CHECK_PLAYER_ERROR = 1;
    /**
     * Releases the proxy and quits the player thread, unless start() has set cancelQuitLooper in
     * the meantime.
     */
    private static final int MSG_RELEASE = 2;
    private static final int MSG_SEEK_TO = 3;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_STOP = 5;
    private static final int MSG_PREPARE_PLAYER = 6;
    private static final int MSG_SWITCH_DATA_SOURCE = 7;
    /**
     * Resolves the source URL, then queues MSG_PREPARE_PLAYER only if no stop or release is
     * already queued.
     */
    private static final int MSG_START_PREPARE = 8;
    /**
     * Attaches the current surface and then resumes a pending seek, a PAUSE target or play(); it
     * requeues itself while no surface exists.
     */
    private static final int MSG_PREPARE_SURFACE = 9;

    public boolean autoStart = true;
    /**
     * Passed to setStremType only when MSG_PREPARE_PLAYER creates a new proxy.
     */
    public int streamType;
    /**
     * an interface that declares methods which will be called when calling
     * back player heartbeat
     */
    protected OnPlayHeartListener heartListener;
    /**
     * an interface that declares methods which will be called when going
     * into error state
     */
    protected MediaPlayer.OnErrorListener errorListener;
    /**
     * This field and the public listener fields after it, unless noted otherwise, are handed to
     * the proxy once, when MSG_PREPARE_PLAYER creates it. Assigning one later does not reach a
     * proxy that already exists.
     */
    public MediaPlayer.OnCompletionListener completionListener;
    public OnRealVideoCompletionListener realVideoCompletionListener;
    public MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    /**
     * Read at each seek completion by internalSeekListener rather than given to the proxy, so it
     * can be replaced at any time.
     */
    public MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * Called by internalPreparedListener, always with a null MediaPlayer argument, before
     * handlePrepared runs.
     */
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    /**
     * Given to the proxy and also used by the heartbeat. onNotifyChangeVideoQuality fires on every
     * stalled tick from the tenth on outside PREPARE, and onTimeOut fires through TimeoutRunnable
     * at the twentieth.
     */
    public OnTimeoutListener timeoutListener;
    public OnPreLoadPlayListener preLoadPlayListener;
    public OnScreenShotFinishListener screenShotFinishListener;
    public OnCombineVideoListener combineVideoListener;
    public OnADPlayListener adPlayListener;
    public OnPostADPlayListener postADPlayListener;
    public OnMidADPlayListener midADPlayListener;
    public OnSubtitleListener subtitleListener;
    public OnNetworkErrorListener networkErrorListener;
    public OnADCountListener adCountListener;

    public OnNetworkSpeedListener networkSpeedListener;
    public OnNetworkSpeedPerMinute networkSpeedPerMinuteListener;

    /**
     * Never given to the proxy directly. internalLoadingListener forwards to it while a proxy
     * exists and the state is neither IDLE nor STOP, and the heartbeat also calls it through
     * mainHandler.
     */
    public OnLoadingStatusListener loadingStatusListener;
    public OnLoadingStatusListenerNoTrack loadingStatusListenerNoTrack;
    /**
     * Receives proxy updates only while isActive(). The heartbeat also calls it directly on the
     * player thread for forward steps of at most 2000 ms.
     */
    public OnCurrentPositionUpdateListener currentPositionUpdateListener;

    public OnIsInitialListener isInitialListener;

    /**
     * set while the player thread is processing a release message
     */
    boolean releasing;
    /**
     * Read while preparing for the DRM key, subtitle URLs and hardware-decode inputs, and by
     * getDuration as a fallback. Once it is non-null, the heartbeat picks its threshold from
     * isLive.
     */
    public SdkVideoInfo sdkVideoInfo;
    /**
     * Dereferenced by updateHardwareDecode whenever sdkVideoInfo is non-null, and always by
     * onSurfaceTextureAvailable, so it must be set before either runs.
     */
    public PlayerConfig playerConfig;
    /* used for playtime statistic */
    PlayTimeTrack playTimeTrack;
    /**
     * flags to check if hardware decoding is allowed.
     * */
    boolean hardwareDecode;
    /**
     * an interface that declares methods which will be called when player
     * is in PREPARE state
     */
    OnPreparedListener internalPreparedListener = new OnPreparedListener() {
        // Ignores callbacks that arrive after stop or release have set IDLE or STOP. Otherwise it
        // notifies preparedListener, then uplayerPreparedListener when the uplayer engine is in
        // use, and then hands the proxy to handlePrepared. While mediaPlayer is still null, the
        // engine check falls back to MediaPlayerProxy.isUplayerSupported().
        @Override
        public void onPrepared(MediaPlayerProxy mediaPlayer) {

            Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer onPrepared");
            if (currentState == STATE.IDLE || currentState == STATE.STOP) {
                TLogUtil.logMessage("onPrepared in wrong state:" + currentState);
                return;
            }

            if (preparedListener != null) {
                preparedListener.onPrepared(null);
            }

            boolean usingUplayer;
            if (BaseMediaPlayer.this.mediaPlayer != null) {
                usingUplayer = BaseMediaPlayer.this.mediaPlayer.isUsingUMediaplayer();
            } else {
                usingUplayer = MediaPlayerProxy.isUplayerSupported();
            }
            if (usingUplayer && uplayerPreparedListener != null) {
                uplayerPreparedListener.OnUplayerPrepared();
            }

            handlePrepared(mediaPlayer);
            Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer onPrepared done");
        }
    };
    /**
     * surface view used for playing video
     */
    public TextureView textureView;

    public OnVideoIndexUpdateListener videoIndexUpdateListener;
    public OnVideoCurrentIndexUpdateListener videoCurrentIndexUpdateListener;
    public OnVideoRealIpUpdateListener videoRealIpUpdateListener;
    public OnConnectDelayListener connectDelayListener;
    public OnInfoListener infoListener;
    public OnHttp302DelayListener http302DelayListener;
    public OnQualityChangeListener qualityChangeListener;
    public OnDropVideoFramesListener dropVideoFramesListener;
    public OnCdnSwitchListener cdnSwitchListener;
    public OnCpuUsageListener cpuUsageListener;
    public OnSliceUpdateListener sliceUpdateListener;
    /**
     * Applied to the proxy on every MSG_PREPARE_PLAYER, not only when the proxy is created.
     */
    Map<Integer, String> propertyMap;
    private OnUplayerPreparedListener uplayerPreparedListener;
    private OnSeekListener seekListener;
    OnNativeShotDownListener nativeShotDownListener;
    OnBufferPercentUpdateListener bufferPercentUpdateListener;
    HandlerThread playerThread;
    public Map<Integer, String> playerTimeoutProperty;
    /**
     * Used with postADUrl and postADRetry in addPostADUrl, which is called only when postADUrl is
     * non-empty. release() clears the URL and the duration.
     */
    double postADDuration;
    int postADRetry;
    /**
     * Only values of 100 or more are applied; they are multiplied by 1000 and passed as a string,
     * so 200 becomes "200000".
     */
    int positionFrequency;
    /**
     * -1 means no preload source. MSG_STOP and MSG_RELEASE close the source with this id on the
     * proxy and reset it to -1.
     */
    int preloadDataSourceId = -1;
    /**
     * Called on the player thread in MSG_START_PREPARE to turn sdkVideoInfo into the URL, so it
     * must be set before start() reaches preparation.
     */
    public IDataSourceProcessor dataSourceProcessor;
    OnHwDecodeErrorListener hwDecodeErrorListener;
    public boolean isDrm;
    /**
     * Turns hardware decoding off in updateHardwareDecode.
     */
    public boolean isOffline;
    /**
     * Selects the 20-tick fast heartbeat over the 60-tick one, and is passed to setHLS for the
     * non-uplayer engine.
     */
    public boolean isLive;
    public boolean isSuspended;
    /**
     * When true, it is applied to the proxy both before and after prepareAsync.
     */
    public boolean loopPlay;
    /**
     * used to indicate whether the start message has been handled once,
     * reset on stop and release
     */
    protected boolean initialized = false;
    /**
     * Chooses the engine passed to the MediaPlayerProxy constructor. When true, hardware decoding
     * is always off and setHLS and setDRM are skipped.
     */
    public boolean useUplayer = false;
    /**
     * Passed to setLiveBufferProperty together with liveBufferBeforePlay, only when both are
     * non-empty. release() empties both.
     */
    String liveBufferPlaying = "";

    /**
     * Delivers error, loading and timeout callbacks from the player thread on the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * the current state of player
     */
    protected volatile STATE currentState;

    /**
     * the current playing state of player
     */
    protected volatile STATE displayState;
    /**
     * the target state of player
     */
    protected volatile STATE targetState;
    /**
     * Set by surfaceChanged, and by surfaceCreated only when no holder is held; cleared by
     * surfaceDestroyed. A texture Surface takes precedence over it in MSG_PREPARE_PLAYER, but it
     * takes precedence in MSG_PREPARE_SURFACE.
     */
    protected SurfaceHolder surfaceHolder = null;
    /**
     * counter of error
     */
    protected int errorCount = 0;
    /**
     * Runs handlePlayerMessage on playerThread. start() creates it and MSG_RELEASE sets it to
     * null, so most callers check it for null and silently do nothing without it.
     */
    protected volatile Handler handler;
    /**
     * the seek time allocate when player is in PREPARE state
     */
    protected int pendingSeekPosition = 0;
    protected int displayWidth = 0;
    protected int displayHeight = 0;
    /**
     * Position seen at the previous heartbeat. A tick counts as a stall whenever the new position
     * is not greater than this.
     */
    protected int lastPosition = 0;
    /**
     * @see #getCurrentPosition()
     */
    protected int currentPosition = 0;
    /**
     * counter to accumulate number of times in sending heart beat with a same
     * current position value, it will be triggered in handler
     */
    protected int stuckCount = 0;
    /**
     * A mode of -1 means no render cut. Any other mode, together with its ratios, goes to
     * setVideoRendCutMode right after setDataSource.
     */
    RendCutSettings rendCutSettings = new RendCutSettings();
    SurfaceTexture surfaceTexture = null;
    /**
     * volatile: cause we need to know when to stop playback quickly
     */
    public volatile MediaPlayerProxy mediaPlayer = null;
    /**
     * Handed to the proxy before setDataSource, followed by prepareMidAD after prepareAsync, then
     * cleared, so it applies to a single prepare.
     */
    String midADDataSource = null;
    String postADUrl = null;
    /**
     * True until start() builds playerThread and handler. MSG_RELEASE sets it back after quitting
     * the thread, so the next start() builds a fresh thread.
     */
    boolean needNewLooper = true;
    /**
     * Set by start() when a release is queued or running. MSG_RELEASE then keeps the thread and
     * handler alive and clears the flag.
     */
    boolean cancelQuitLooper = false;
    private int pendingSeek = 0;
    /**
     * Counts heartbeat runs. Reaching heartbeatThreshold fires the heart listener and restarts the
     * count from 0, so at one tick per second that is every 60 s on demand or every 20 s live.
     */
    int heartbeatTicks = 0;
    /**
     * Stays 60 until a heartbeat runs while sdkVideoInfo is set.
     */
    int heartbeatThreshold = 60;
    /**
     * Set by pause() and cleared by play() and handlePrepared. If it is still set when preparation
     * completes, handlePrepared pauses instead of playing.
     */
    private boolean pendingPause = false;
    /**
     * Wraps the TextureView's texture. It is released and cleared when the texture is destroyed.
     */
    Surface textureViewSurface;
    /**
     * an listener that will be called in UI thread when player is in PLAY state
     */
    public OnRealVideoStartListener realVideoStartListener;
    /**
     * Applied to the proxy on each MSG_PREPARE_PLAYER, and immediately through setVoiceEnabled.
     */
    public int voiceMode = 1;
    /**
     * Drops errors when no proxy exists or the state is IDLE or STOP; otherwise handleError counts
     * the error and posts it to the main thread. Either way it reports the error as handled by
     * returning true.
     */
    MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mediaPlayer != null && currentState != STATE.IDLE &&
                    currentState != STATE.STOP) {
                return handleError(what, extra);
            }

            return true;
        }
    };
    /**
     * -1 leaves the proxy default. 1 passes true to setLaifengTSMode, and any other value passes
     * false.
     */
    int laifengTSMode = -1;
    /**
     * -1 leaves the default. Any other value is applied only when a new proxy is created.
     */
    int pursueVideoFrameType = -1;
    String liveBufferBeforePlay = "";
    /**
     * call back when mediaplayer buffers or finisnhed buffering
     * */
    OnLoadingStatusListener internalLoadingListener = new OnLoadingStatusListener() {

        // Both loading callbacks forward only while a proxy exists and the state is neither IDLE
        // nor STOP.
        @Override
        public void onEndLoading(Object obj) {
            if (mediaPlayer != null && currentState != STATE.IDLE &&
                    currentState != STATE.STOP && loadingStatusListener != null) {
                loadingStatusListener.onEndLoading(obj);
            }
        }

        @Override
        public void onStartLoading() {
            if (mediaPlayer != null && currentState != STATE.IDLE &&
                    currentState != STATE.STOP && loadingStatusListener != null) {
                loadingStatusListener.onStartLoading();
            }
        }
    };
    /**
     * an listener that will be called when seek completed
     */
    MediaPlayer.OnSeekCompleteListener internalSeekListener =
            new MediaPlayer.OnSeekCompleteListener() {

                // Ignored unless isActive(). Otherwise the public seek listener is told first;
                // then the state becomes PAUSE if targetState is PAUSE, or else play() moves
                // SEEK_TO to PLAY and starts the proxy.
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (!isActive()) {
                        TLogUtil.logMessage("onSeekComplete mCurrentState:" + currentState);
                        return;
                    }

                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete(mp);
                    }

                    TLogUtil.logMessage("BaseMediaPlayer onSeekComplete, mCurrentState=" +
                            currentState + ", mTargetState=" + targetState);
                    if (targetState == STATE.PAUSE) {
                        currentState = STATE.PAUSE;
                        targetState = null;
                    } else {
                        TLogUtil.logMessage("BaseMediaPlayer onSeekComplete, call play");
                        play();

                        if (pendingSeek > 0) {
                            seekTo(pendingSeek);
                            pendingSeek = 0;
                        }
                    }

                }
            };
    /**
     * an listener that acts as an intermediate between SDK listener and user's
     * listener
     */
    OnRealVideoStartListener internalRealVideoStartListener =
            new OnRealVideoStartListener() {

                // Forwards the SDK's real-start event only while a proxy exists and the state is
                // not IDLE or STOP.
                @Override
                public void onRealVideoStart() {
                    if (mediaPlayer != null && currentState != STATE.IDLE &&
                            currentState != STATE.STOP) {
                        if (realVideoStartListener != null) {
                            realVideoStartListener.onRealVideoStart();
                        }
                    }
                }
            };
    /**
     * an listener that acts as an intermediate between SDK listener and user's
     * listener
     */
    OnCurrentPositionUpdateListener internalPositionListener =
            new OnCurrentPositionUpdateListener() {

                // Forwards only while isActive(), so updates that arrive during PREPARE are
                // dropped.
                @Override
                public void onCurrentPositionUpdate(int position, int videoIndex) {
                    if (isActive() && currentPositionUpdateListener != null) {
                        currentPositionUpdateListener.onCurrentPositionUpdate(position, videoIndex);
                    }
                }
            };


    /**
     * Define player state.
     */
    protected enum STATE {
        /**
         * the state for playing
         */
        PLAY,
        /**
         * the state for pause
         */
        PAUSE,
        /**
         * the state for preparing for playing
         */
        PREPARE,
        /**
         * the state for preparing for playing done
         */
        PREPARED,
        /**
         * the state for seeking play progress
         */
        SEEK_TO,
        /**
         * the state for stopping
         */
        STOP,
        /**
         * the state for player idling
         */
        IDLE
    }

    /**
     * processes the messages sent to the player thread
     */
    static void handlePlayerMessage(BaseMediaPlayer player, Message message) {
        // Runs only on playerThread, through the handler built in start(), so the cases below
        // never run concurrently with each other.
        switch (message.what) {
            // The first MSG_PLAY after start, stop or release forces IDLE, so play() begins
            // preparation. Later ones start playback only from PAUSE or PREPARED; otherwise they
            // record PLAY as targetState, as when MSG_PLAY arrives during PREPARE.
            case MSG_PLAY:
                if (!player.initialized) {
                    player.currentState = STATE.IDLE;
                    player.play();
                    player.initialized = true;
                    break;
                }
                if (player.currentState != STATE.PAUSE && player.currentState != STATE.PREPARED) {
                    player.targetState = STATE.PLAY;
                    break;
                }
                // handlePrepared takes this path: it sets PREPARED and queues MSG_PLAY, and play()
                // then sets PLAY and starts the proxy.
                player.play();
                break;
            case MSG_CHECK_PLAYER_ERROR:
                /* heartbeat, runs once a second */
                player.heartbeatTicks++;
                // The threshold is re-chosen on every tick, 20 for live and 60 otherwise, but only
                // once video info is known.
                if (player.sdkVideoInfo != null) {
                    player.heartbeatThreshold = player.isLive ? 20 : 60;
                }
                if (player.heartbeatTicks >= player.heartbeatThreshold) {
                    player.heartbeatTicks = 0;
                    if (player.heartListener != null) {
                        if (player.isLive) {
                            player.heartListener.onFastHeartbeat();
                        } else {
                            player.heartListener.onHeartbeat();
                        }
                    }
                }
                // With the uplayer engine active and not suspended, only ticks are counted and the
                // stall detection below is skipped.
                if (!player.isSuspended && player.isUsingUplayer()) {
                    if (player.handler != null) {
                        player.handler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_ERROR, 1000L);
                    }
                    break;
                }
                // Stall detection runs only when neither currentState nor targetState is PAUSE. A
                // paused player instead resets stuckCount and reports loading end on every tick.
                if (player.currentState != STATE.PAUSE && player.targetState != STATE.PAUSE) {
                    try {
                        // Position is sampled only in PLAY or SEEK_TO. In PREPARE or PREPARED the
                        // old currentPosition is reused, so every such tick counts as a stall.
                        if (player.currentState == STATE.PLAY || player.currentState == STATE.SEEK_TO) {
                            player.currentPosition = player.getPlayerPosition();
                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                    // IDLE only reschedules, leaving stuckCount and lastPosition untouched.
                    if (player.currentState == STATE.IDLE && player.handler != null) {
                        player.handler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_ERROR, 1000L);
                        break;
                    }
                    // Progress resets stuckCount and reports loading end. A step of at most 2000
                    // ms outside SEEK_TO is also reported as a position update, so 10000 to 11000
                    // is reported but 10000 to 15000 is not.
                    if (player.currentState != STATE.IDLE && player.currentPosition > player.lastPosition) {
                        player.stuckCount = 0;
                        player.notifyLoadingEnd();
                        if (player.currentState != STATE.SEEK_TO && player.currentPosition - player.lastPosition <= 2000
                                && player.currentPositionUpdateListener != null) {
                            player.currentPositionUpdateListener.onCurrentPositionUpdate(player.currentPosition, 16);
                        }
                    } else {
                        /* the position did not move since the last heartbeat */
                        player.stuckCount++;
                        // From the tenth stalled tick on, every tick requests a quality change,
                        // unless the state is PREPARE.
                        if (player.stuckCount >= 10 && player.currentState != STATE.PREPARE
                                && player.timeoutListener != null) {
                            player.timeoutListener.onNotifyChangeVideoQuality();
                        }
                        // At 20 stalled ticks the timeout is posted and the heartbeat does not
                        // reschedule, so it stays off until start() queues it again.
                        if (player.stuckCount >= 20) {
                            player.mainHandler.post(new TimeoutRunnable(player));
                            break;
                        }
                        // Each stalled tick below 20 posts a loading-start notice to the main
                        // thread.
                        if (player.stuckCount > 0) {
                            player.mainHandler.post(new LoadingStartRunnable(player));
                        }
                    }
                    // Reached on every non-IDLE, non-paused tick that did not time out, so the
                    // next tick compares against this sample.
                    player.lastPosition = player.currentPosition;
                    if (player.handler != null) {
                        player.handler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_ERROR, 1000L);
                    }
                    break;
                }
                player.stuckCount = 0;
                player.notifyLoadingEnd();
                if (player.handler != null) {
                    player.handler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_ERROR, 1000L);
                }
                break;
            // Sets releasing under the instance lock so that the synchronized start() and
            // getDuration() see it, then closes any preload source and releases the proxy. An
            // exception from release() is logged and does not stop the thread teardown below.
            case MSG_RELEASE:
                Logger.error(HANDLER_TAG + "-ReleaseCall",
                        "BaseMediaPlayer, internalRelease, cancelQuitLooper:" + player.cancelQuitLooper);
                TLogUtil.logMessage("BaseMediaPlayer internalRelease() mCurrentPlayer:" + (player.mediaPlayer == null));
                synchronized (player) {
                    player.releasing = true;
                }
                Logger.error(HANDLER_TAG + "-ReleaseCall",
                        "BaseMediaPlayer, internalRelease, mCurrentPlayer=" + player.mediaPlayer);
                if (player.mediaPlayer != null && player.preloadDataSourceId != -1) {
                    Logger.error(TAG, "closePreloadDataSource:" + player.preloadDataSourceId);
                    player.mediaPlayer.closePreloadDataSource(player.preloadDataSourceId);
                    player.preloadDataSourceId = -1;
                }
                try {
                    if (player.mediaPlayer != null) {
                        Logger.error(HANDLER_TAG + "-ReleaseCall", "BaseMediaPlayer, internalRelease, 2");
                        player.mediaPlayer.release();
                        Logger.error(HANDLER_TAG + "-ReleaseCall", "BaseMediaPlayer, internalRelease, 3");
                        // mediaPlayer is cleared only when release() returns normally.
                        player.mediaPlayer = null;
                    }
                } catch (Exception e) {
                    TLogUtil.logMessage("BaseMediaPlayer internalRelease() error:" + PlayerUtil.getStackTrace(e));
                    Logger.logException(HANDLER_TAG + "-ReleaseCall", e);
                }
                // Because start() holds the same lock, either start() has already set
                // cancelQuitLooper and the thread survives, or the teardown completes and a later
                // start() sees needNewLooper and a null handler.
                synchronized (player) {
                    Logger.error(HANDLER_TAG + "-ReleaseCall", "BaseMediaPlayer, internalRelease, 4");
                    if (player.cancelQuitLooper) {
                        Logger.error(HANDLER_TAG + "-ReleaseCall", "internalRelease, cancelQuitLooper is true, return");
                        player.cancelQuitLooper = false;
                        player.releasing = false;
                        break;
                    }
                    Logger.error(HANDLER_TAG + "-ReleaseCall", "BaseMediaPlayer, internalRelease, 5");
                    // The queue is emptied and handler nulled before quitting, so public calls
                    // made after this point find no handler and do nothing until start() builds a
                    // new thread.
                    player.handler.removeCallbacksAndMessages(null);
                    player.handler = null;
                    Logger.error(HANDLER_TAG + "-ReleaseCall", "BaseMediaPlayer, internalRelease, 6");
                    player.playerThread.quit();
                    Logger.error(HANDLER_TAG + "-ReleaseCall", "BaseMediaPlayer, internalRelease, 7");
                    player.needNewLooper = true;
                    player.releasing = false;
                }
                Logger.error(HANDLER_TAG + "-ReleaseCall",
                        "BaseMediaPlayer, internalRelease finished, mCurrentPlayer=" + player.mediaPlayer);
                break;
            // PLAY, PAUSE and SEEK_TO seek at once. IDLE or STOP start preparation and store the
            // target; PREPARE only stores it in pendingSeekPosition, which handlePrepared reads;
            // PREPARED is ignored. Exceptions are logged and the seek is dropped.
            case MSG_SEEK_TO: {
                int seekPosition = message.arg1;
                try {
                    if (player.currentState == STATE.PLAY || player.currentState == STATE.PAUSE) {
                        TLogUtil.logMessage("internalSeekTo");
                        player.mediaPlayer.seekTo(seekPosition);
                        // SEEK_TO is set only after seekTo returns. Until the seek completes, the
                        // heartbeat keeps sampling position but sends no position updates.
                        player.currentState = STATE.SEEK_TO;
                        player.displayState = STATE.SEEK_TO;
                    } else if (player.currentState == STATE.IDLE || player.currentState == STATE.STOP) {
                        player.play();
                        player.pendingSeekPosition = seekPosition;
                    } else if (player.currentState == STATE.PREPARE) {
                        player.pendingSeekPosition = seekPosition;
                    } else if (player.currentState == STATE.SEEK_TO) {
                        player.mediaPlayer.seekTo(seekPosition);
                        player.currentState = STATE.SEEK_TO;
                        player.displayState = STATE.SEEK_TO;
                    }
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
                break;
            }
            // The state becomes PAUSE even when no proxy exists yet. An exception from pause()
            // leaves the state unchanged.
            case MSG_PAUSE:
                Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer internalPause,mCurrentPlayer=" + player.mediaPlayer);
                try {
                    TLogUtil.logMessage("internalPause");
                    if (player.mediaPlayer != null) {
                        player.mediaPlayer.pause();
                    }
                    player.currentState = STATE.PAUSE;
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
                break;
            // Only stops the proxy. stop() has already set STOP on the caller's thread, and the
            // proxy object and thread both stay alive afterwards.
            case MSG_STOP:
                Logger.debug(HANDLER_TAG, "internalStop, cancelQuitLooper:" + player.cancelQuitLooper);
                TLogUtil.logMessage("BaseMediaPlayer internalStop() mCurrentPlayer:" + (player.mediaPlayer == null));
                if (player.mediaPlayer != null && player.preloadDataSourceId != -1) {
                    Logger.debug(TAG, "closePreloadDataSource:" + player.preloadDataSourceId);
                    player.mediaPlayer.closePreloadDataSource(player.preloadDataSourceId);
                    player.preloadDataSourceId = -1;
                }
                try {
                    if (player.mediaPlayer != null) {
                        player.mediaPlayer.stop();
                    }
                } catch (Exception e) {
                    TLogUtil.logMessage("BaseMediaPlayer internalStop() error:" + PlayerUtil.getStackTrace(e));
                    Logger.logException(TAG, e);
                }
                break;
            // Creates the proxy if none exists and wires it: internal listeners where state checks
            // apply, public ones directly. Then it applies per-prepare settings, sets the data
            // source, attaches any surface and calls prepareAsync; internalPreparedListener
            // continues from there.
            case MSG_PREPARE_PLAYER: {
                String url = (String) message.obj;
                TimeTrace.mark("preparePlayerStart");
                Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer preparePlayer");
                // Starts the play-time track if it has not started, then stamps the prepare start
                // time.
                if (player.playTimeTrack != null) {
                    PlayTimeTrack track = player.playTimeTrack;
                    Logger.debug("PlayTimeTrack", "--------------------- onPreparePlayerStart ---------------------");
                    if (track.startTime == 0L) {
                        track.start();
                    }
                    track.preparePlayerStartTime = PlayTimeTrack.currentTime();
                    Logger.debug("PlayTimeTrack", "preparePlayerStart ----> " + track.preparePlayerStartTime);
                }
                // Any pendingSeekPosition stored before this message is cleared here.
                player.pendingSeekPosition = 0;
                // A proxy survives stop(), so replaying after a stop reuses it, and only the
                // settings below this creation block are applied again.
                if (player.mediaPlayer == null) {
                    player.mediaPlayer = new MediaPlayerProxy(player.useUplayer);
                    MediaPlayerProxy mp = player.mediaPlayer;
                    mp.setOnPreparedListener(player.internalPreparedListener);
                    mp.setOnVideoSizeChangedListener(player.videoSizeChangedListener);
                    mp.setOnCompletionListener(player.completionListener);
                    mp.setOnRealVideoCompletionListener(player.realVideoCompletionListener);
                    mp.setOnErrorListener(player.internalErrorListener);
                    mp.setOnBufferingUpdateListener(player.bufferingUpdateListener);
                    mp.setOnSeekCompleteListener(player.internalSeekListener);
                    mp.setOnScreenShotFinishListener(player.screenShotFinishListener);
                    mp.setOnCombineVideoListener(player.combineVideoListener);
                    mp.setOnADPlayListener(player.adPlayListener);
                    mp.setOnPostADPlayListener(player.postADPlayListener);
                    mp.setOnMidADPlayListener(player.midADPlayListener);
                    mp.setOnNetworkErrorListener(player.networkErrorListener);
                    mp.setOnADCountListener(player.adCountListener);
                    mp.setOnNetworkSpeedListener(player.networkSpeedListener);
                    mp.setOnNetworkSpeedPerMinute(player.networkSpeedPerMinuteListener);
                    mp.setOnBufferPercentUpdateListener(player.bufferPercentUpdateListener);
                    mp.setOnIsInitialListener(player.isInitialListener);
                    mp.setOnRealVideoStartListener(player.internalRealVideoStartListener);
                    mp.setOnLodingStatusListener(player.internalLoadingListener);
                    mp.setmOnLodingStatusListenerNoTrack(player.loadingStatusListenerNoTrack);
                    mp.setOnCurrentPositionUpdateListener(player.internalPositionListener);
                    mp.setOnVideoIndexUpdateListener(player.videoIndexUpdateListener);
                    mp.setOnVideoCurrentIndexUpdateListener(player.videoCurrentIndexUpdateListener);
                    mp.setOnCdnSwitchListener(player.cdnSwitchListener);
                    mp.setOnVideoRealIpUpdateListener(player.videoRealIpUpdateListener);
                    mp.setOnTimeoutListener(player.timeoutListener);
                    mp.setOnPreLoadPlayListener(player.preLoadPlayListener);
                    mp.setOnHwDecodeErrorListener(player.hwDecodeErrorListener);
                    mp.setOnConnectDelayListener(player.connectDelayListener);
                    mp.setOnHttp302DelayListener(player.http302DelayListener);
                    mp.setOnQualityChangeListener(player.qualityChangeListener);
                    mp.setOnDropVideoFramesListener(player.dropVideoFramesListener);
                    mp.setOnInfoListener(player.infoListener);
                    mp.setmOnNativeShotDownListener(player.nativeShotDownListener);
                    mp.setOnCpuUsageListener(player.cpuUsageListener);
                    mp.setOnSliceUpdateListener(player.sliceUpdateListener);
                    mp.setOnSubtitleListener(player.subtitleListener);
                    if (player.positionFrequency >= 100) {
                        player.mediaPlayer.setPositionFrequency(String.valueOf(player.positionFrequency * 1000));
                    }
                    player.mediaPlayer.setPlayerTimeoutProperty(player.playerTimeoutProperty);
                    player.mediaPlayer.setUseAliPlayer(true);
                    if (player.pursueVideoFrameType != -1) {
                        player.mediaPlayer.setPursueVideoFrameType(player.pursueVideoFrameType);
                    }
                    Logger.debug(LogTag.TAG_PLAYER,
                            "preparePlayer ---> buffertime_before_play :" + player.liveBufferBeforePlay
                                    + " / buffertime_playing :" + player.liveBufferPlaying);
                    if (player.mediaPlayer != null && !TextUtils.isEmpty(player.liveBufferBeforePlay)
                            && !TextUtils.isEmpty(player.liveBufferPlaying)) {
                        player.mediaPlayer.setLiveBufferProperty(player.liveBufferBeforePlay, player.liveBufferPlaying);
                    }
                    player.mediaPlayer.setAudioStreamType(3);
                    player.mediaPlayer.setScreenOnWhilePlaying(true);
                    player.mediaPlayer.setStremType(player.streamType);
                    Logger.error(HANDLER_TAG, "preparePlayer, new a player, mCurrentPlayer=" + player.mediaPlayer);
                }
                player.mediaPlayer.setPropertyMap(player.propertyMap);
                player.mediaPlayer.enableVoice(player.voiceMode);
                // The DRM key reaches the proxy only when it is non-empty.
                if (player.sdkVideoInfo != null && player.sdkVideoInfo.getDrmKey() != null) {
                    String drmEncrypt = player.sdkVideoInfo.getDrmKey();
                    Logger.debug("drm", "\u4f20\u7ed9\u64ad\u653e\u5668\u5185\u6838\u5c42\u7684drmEncrpt:"
                            + !TextUtils.isEmpty(drmEncrypt));
                    if (!TextUtils.isEmpty(drmEncrypt)) {
                        player.mediaPlayer.setCopyright_key_client(drmEncrypt);
                    }
                }
                if (player.sdkVideoInfo != null && player.sdkVideoInfo.subtitleUrl != null) {
                    player.mediaPlayer.setFirstSubtitleUrl(player.sdkVideoInfo.subtitleUrl);
                }
                if (player.sdkVideoInfo != null && player.sdkVideoInfo.secondSubtitleUrl != null) {
                    player.mediaPlayer.setSecondSubtitleUrl(player.sdkVideoInfo.secondSubtitleUrl);
                }
                try {
                    // An empty URL is reported to the error listener on the main thread and
                    // nothing is prepared; any proxy created above stays in place.
                    if (TextUtils.isEmpty(url)) {
                        Logger.error(LogTag.TAG_PLAYER, "\u8bbe\u7f6e\u64ad\u653e\u5730\u5740--> null");
                        TLogUtil.logMessage("\u8bbe\u7f6e\u64ad\u653e\u5730\u5740--> null");
                        player.postError(1006, 28001);
                        break;
                    }
                    // Each CRLF pair becomes a single LF, so "a\r\nb" becomes "a\nb".
                    String dataSource = url.replaceAll("\r\n", "\n");
                    Logger.debug(LogTag.TAG_PLAYER, "\u8bbe\u7f6e\u64ad\u653e\u5730\u5740-->" + dataSource);
                    TLogUtil.logMessage("\u8bbe\u7f6e\u64ad\u653e\u5730\u5740-->" + dataSource);
                    // HLS, DRM and hardware decoding are configured only for the non-uplayer
                    // engine.
                    if (!player.useUplayer) {
                        player.mediaPlayer.setHLS(player.isLive);
                        player.mediaPlayer.setDRM(player.isDrm);
                        player.updateHardwareDecode();
                        Logger.debug(LogTag.TAG_PLAYER, "usingHardwareDecode:" + player.hardwareDecode);
                    }
                    Logger.debug(LogTag.TAG_PLAYER, "preparePlayer ---> mPursueType :" + player.pursueVideoFrameType);
                    Logger.debug(LogTag.TAG_PLAYER, "setMidADDataSource" + player.midADDataSource);
                    // The mid-ad source is handed over before setDataSource. Failures are logged
                    // and preparation continues.
                    if (player.midADDataSource != null) {
                        String midADDataSource = player.midADDataSource;
                        try {
                            if (player.mediaPlayer != null) {
                                player.mediaPlayer.setMidADDataSource(midADDataSource);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, Log.getStackTraceString(e));
                        }
                    }
                    player.mediaPlayer.setDataSource(dataSource);
                    if (player.rendCutSettings != null && player.rendCutSettings.mode != -1) {
                        player.mediaPlayer.setVideoRendCutMode(player.rendCutSettings.mode,
                                player.rendCutSettings.ratioY, player.rendCutSettings.ratioX);
                    }
                    if (player.laifengTSMode != -1) {
                        player.mediaPlayer.setLaifengTSMode(player.laifengTSMode == 1);
                    }
                    if (player.loopPlay) {
                        player.mediaPlayer.setIsLoopPlay(player.loopPlay);
                    }
                    if (!TextUtils.isEmpty(player.postADUrl)) {
                        try {
                            player.mediaPlayer.addPostADUrl(player.postADUrl, player.postADDuration, player.postADRetry);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The prepare cost is overwritten on every prepare, while the two duration
                    // fields are written only while they are still zero.
                    if (player.playTimeTrack != null) {
                        PlayTimeTrack track = player.playTimeTrack;
                        Logger.debug("PlayTimeTrack", "--------------------- onPreparePlayerDone ---------------------");
                        track.preparePlayerCost = PlayTimeTrack.currentTime() - track.prepareRequestTime;
                        if (track.prepareDoneDuration == 0L) {
                            track.prepareDoneDuration = PlayTimeTrack.currentTime() - track.playStartTime
                                    - track.ignoredDuration;
                            Logger.debug("PlayTimeTrack", "D_prepareDone ----> " + track.prepareDoneDuration);
                        }
                        if (track.createPrepareDuration == 0L) {
                            track.createPrepareDuration = PlayTimeTrack.currentTime() - track.preparePlayerStartTime;
                            Logger.debug("PlayTimeTrack", "D_create_prepare ----> " + track.createPrepareDuration);
                        }
                    }
                    // A texture Surface wins when both kinds exist. If neither exists yet, the
                    // surface callbacks attach one later, once the proxy is live.
                    if (player.textureViewSurface != null) {
                        player.mediaPlayer.setTextureViewSurface(player.textureViewSurface);
                    } else if (player.surfaceHolder != null) {
                        player.mediaPlayer.setDisplay(player.surfaceHolder);
                    }
                    // Returns without waiting; readiness arrives through internalPreparedListener.
                    player.mediaPlayer.prepareAsync();
                    if (player.loopPlay) {
                        player.mediaPlayer.setIsLoopPlay(player.loopPlay);
                    }
                    if (player.midADDataSource != null) {
                        try {
                            if (player.mediaPlayer != null) {
                                player.mediaPlayer.prepareMidAD();
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, Log.getStackTraceString(e));
                        }
                        player.midADDataSource = null;
                    }
                    player.displayState = STATE.PREPARE;
                    TimeTrace.mark("preparePlayerDone");
                } catch (Exception e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                    TLogUtil.logMessage("MEDIA_ERROR_UNKNOWN:" + Log.getStackTraceString(e));
                    player.mainHandler.post(new ErrorNotifyRunnable(player));
                }
                Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer preparePlayer done");
                break;
            }
            // Recomputes hardware decoding, then swaps the source on the existing proxy. It is
            // ignored when no proxy exists, and failures are logged.
            case MSG_SWITCH_DATA_SOURCE: {
                String dataSource = (String) message.obj;
                try {
                    if (player.mediaPlayer != null) {
                        player.updateHardwareDecode();
                        player.mediaPlayer.switchDataSource(dataSource);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                }
                break;
            }
            // The URL is resolved on the player thread. If a stop or release was queued meanwhile,
            // or handler is gone, the URL is discarded.
            case MSG_START_PREPARE: {
                Logger.error(TAG, "BaseMediaPlayer internalGetUrl");
                String url = player.dataSourceProcessor.resolveSource(player.sdkVideoInfo);
                if (player.handler != null) {
                    if (!player.handler.hasMessages(MSG_RELEASE) && !player.handler.hasMessages(MSG_STOP)) {
                        player.handler.sendMessage(player.handler.obtainMessage(MSG_PREPARE_PLAYER, url));
                        break;
                    }
                    Logger.error(TAG, "mHandler has release message, return");
                }
                break;
            }
            // Attaches the holder if one exists, otherwise the texture Surface, then resumes as
            // handlePrepared does: pending seek first, then a PAUSE target, else play().
            case MSG_PREPARE_SURFACE:
                Logger.debug(TAG, "BaseMediaPlayer internalPrepareSurface mSurfaceHolder " + player.surfaceHolder
                        + " mSurfaceTexture " + player.surfaceTexture);
                if (player.surfaceHolder == null && player.textureViewSurface == null) {
                    /* no surface yet, try again */
                    player.handler.sendEmptyMessage(MSG_PREPARE_SURFACE);
                    break;
                }
                if (player.surfaceHolder != null) {
                    player.mediaPlayer.setDisplay(player.surfaceHolder);
                } else if (player.textureViewSurface != null) {
                    player.mediaPlayer.setTextureViewSurface(player.textureViewSurface);
                }
                if (player.pendingSeekPosition > 0) {
                    if (MediaPlayerProxy.isUplayerSupported()) {
                        // With uplayer support the proxy is started before seeking, as in
                        // handlePrepared.
                        player.mediaPlayer.start();
                    }
                    player.currentState = STATE.SEEK_TO;
                    player.mediaPlayer.seekTo(player.pendingSeekPosition);
                    player.pendingSeekPosition = 0;
                    break;
                }
                if (player.targetState == STATE.PAUSE) {
                    player.currentState = STATE.PAUSE;
                    player.targetState = null;
                    break;
                }
                player.play();
                break;
            default:
                break;
        }
    }

    /**
     * notify the error listener on the main thread
     */
    final void postError(final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(null, what, extra);
                }
            }
        });
    }

    /**
     * @return the position reported by the player, 0 if there is no player
     */
    final int getPlayerPosition() {
        // A failing query is logged and also yields 0, which the heartbeat then treats as no
        // progress.
        int position = 0;
        if (mediaPlayer != null) {
            try {
                position = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
        return position;
    }

    /**
     * check engine type, use uplayer or androidplayer now
     * */
    final boolean isUsingUplayer() {
        return mediaPlayer != null && mediaPlayer.isUsingUMediaplayer();
    }

    /**
     * start playing video content
     */
    final void play() {
        // Callable from any thread. PLAY does nothing. PREPARED, PAUSE or SEEK_TO set PLAY before
        // starting the proxy, so a failing start leaves PLAY and posts an error. Any other state,
        // including IDLE, STOP or PREPARE, sets PREPARE and queues MSG_START_PREPARE.
        Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer play");
        // A play request cancels an earlier pause() that has not yet been applied by
        // handlePrepared.
        pendingPause = false;

        if (currentState == STATE.PLAY) {
            return;
        } else if (currentState == STATE.PREPARED ||
                currentState == STATE.PAUSE || currentState == STATE.SEEK_TO) {
            currentState = STATE.PLAY;
            try {
                if (mediaPlayer != null) {
                    Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer player start");
                    TLogUtil.logMessage("internalStart");
                    mediaPlayer.start();
                    TimeTrace.mark("BaseMediaPlayerStart");
                }
            } catch (Exception ex) {
                postError(1, 1);
            }

            return;
        } else {
            currentState = STATE.PREPARE;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_START_PREPARE);
            }


            return;
        }

    }

    /**
     * Notify Loading end.
     */
    final void notifyLoadingEnd() {
        // Posted to the main thread. The heartbeat calls it on every progressing or paused tick,
        // so listeners can receive onEndLoading(null) repeatedly.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingStatusListener != null) {
                    loadingStatusListener.onEndLoading(null);
                }
            }
        });
    }

    /**
     * hardware decode is not used for rtmp streams, offline videos,
     * uplayer or when vr is disabled
     */
    final void updateHardwareDecode() {
        // True only when video info exists, playerConfig.httpsEnabled is set, and the stream is
        // not RTMP, not offline and not uplayer, with vrDisabled false; an offline video, for
        // example, always gets false. The result goes to any proxy and is recorded in
        // sdkVideoInfo.
        hardwareDecode = sdkVideoInfo != null && playerConfig.httpsEnabled &&
                !sdkVideoInfo.isRtmp && !isOffline && !useUplayer && !sdkVideoInfo
                .vrDisabled;
        if (mediaPlayer != null) {
            mediaPlayer.setHardwareDecode(hardwareDecode);
        }
        if (sdkVideoInfo != null) {
            sdkVideoInfo.usingHardwareDecode = hardwareDecode;
        }
    }

    /**
     * @return the current position of the player, or the recorded position
     * if there is no player, 0 if querying the player fails
     */
    public final int getCurrentPosition() {
        // Queries the proxy directly on the calling thread. Without a proxy it returns the
        // heartbeat's last sample, which release() resets to 0.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception ex) {
            return 0;
        }

        return currentPosition;
    }

    /**
     * set video speed to play video
     *
     * @param speed
     */
    public final void setPlaySpeed(final double speed) {
        // Applied on the player thread to the proxy present at that time. The call is dropped when
        // no handler exists, and an IllegalStateException is logged.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.setPlaySpeed(speed);
                        }
                    } catch (IllegalStateException e) {
                        Logger.debug(TAG,
                                Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * make player seek to dest time
     *
     * @param seekMsec dest time
     */
    public final void seekTo(int seekMsec) {
        // Earlier unprocessed seeks are removed first, so seekTo(1000) followed quickly by
        // seekTo(5000) seeks once, to 5000. seekListener is told when the message is queued, not
        // when the seek finishes.
        if (handler != null) {
            handler.removeMessages(MSG_SEEK_TO);
            Message msg = Message.obtain();
            msg.what = MSG_SEEK_TO;
            msg.arg1 = seekMsec;
            handler.sendMessage(msg);
            if (seekListener != null) {
                seekListener.onSeek();
            }
        }
    }

    /**
     * register an callback to be invoked when an error has happened during
     * an asynchronous operation
     *
     * @param l the callback that will be called
     */
    public final void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    /**
     * register an callback to receive player heart beat invoked
     *
     * @param l the callback that will be called
     */
    public final void setOnPlayHeartListener(OnPlayHeartListener l) {
        heartListener = l;
    }

    /**
     * handle the callback when a mediaplayer is prepared.
     *
     * @param mp
     */
    protected final void handlePrepared(MediaPlayerProxy mp) {
        // Adopts the given proxy, then decides in priority order. A pending pause() comes first. A
        // pending seek comes next, starting the proxy when uplayer is supported and entering
        // SEEK_TO. A PAUSE target comes after that. Otherwise it queues MSG_PLAY, and for the
        // non-uplayer engine it calls the real-start listener directly.
        Logger.error(HANDLER_TAG, "onPrepared， mp=" + mp + ", mCurrentPlayer=" + mp);
        TimeTrace.mark("onPrepared");

        mediaPlayer = mp;
        // pause() sets pendingPause again and queues MSG_PAUSE; the flag is cleared at the end of
        // this method.
        if (pendingPause) {
            pause();
        } else {
            currentState = STATE.PREPARED;
            /* if there's a pending seek position, seek to it */
            if (pendingSeekPosition > 0) {
                if (MediaPlayerProxy.isUplayerSupported()) {
                    mediaPlayer.start();
                }
                // SEEK_TO is set before seeking so the seek-complete callback finds an active
                // state and continues with play().
                currentState = STATE.SEEK_TO;
                mediaPlayer.seekTo(pendingSeekPosition);
                pendingSeekPosition = 0;
            } else if (targetState == STATE.PAUSE) {
                currentState = STATE.PAUSE;
                targetState = null;
            } else {
                // MSG_PLAY finds PREPARED with initialized set and calls play(), which starts the
                // proxy.
                handler.sendEmptyMessage(MSG_PLAY);
                if (!isUsingUplayer()) {
                    if (realVideoStartListener != null) {
                        realVideoStartListener.onRealVideoStart();
                    }
                }
            }
        }
        pendingPause = false;

    }

    /**
     * handle callback when an error happen in the player
     *
     * @param what  error type
     * @param extra error specific info
     * @return always true
     */
    protected final boolean handleError(int what, int extra) {
        // release() does not reset this count.
        errorCount++;
        postError(what, extra);
        return true;

    }

    /**
     * pause the video playback.
     */
    public final void pause() {
        Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer send pause");
        // The flag is set immediately, so a preparation that completes before MSG_PAUSE runs still
        // ends paused. The state changes to PAUSE only on the player thread.
        pendingPause = true;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
    }

    /*
     * set whether player should switch on voice
	 */
    public final void setVoiceEnabled(int enabled) {
        // Stored first so the next MSG_PREPARE_PLAYER applies it too, then pushed to the current
        // proxy on the player thread.
        voiceMode = enabled;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.enableVoice(enabled);
                        }
                    } catch (IllegalStateException e) {
                        Logger.error(TAG,
                                Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * Takes height before width. The values are only stored here.
     */
    public final void setDisplaySize(int height, int width) {
        displayWidth = width;
        displayHeight = height;
    }

    /**
     * start player sub-thread if needed, send a play message and start the heartbeat
     */
    public final synchronized void start() {
        // Synchronized with the teardown block of MSG_RELEASE. If a release is queued or running,
        // the thread is kept by setting cancelQuitLooper, and a queued release is also removed
        // when both hold. Otherwise a new HandlerThread and handler are built when needNewLooper
        // is set.
        new StringBuilder("BaseMediaPlayer start ").append(sdkVideoInfo != null ? sdkVideoInfo.videoId : "");
        Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer start");

        boolean hasMessagesQuit = handler != null && handler.hasMessages(MSG_RELEASE);
        Logger.debug(HANDLER_TAG, "prepareLooper 1" + releasing + " hasmessage" + hasMessagesQuit);

        if (!hasMessagesQuit && !releasing) {
            if (needNewLooper) {
                Logger.debug(HANDLER_TAG, "prepareLooper 2");
                needNewLooper = false;
                playerThread = new HandlerThread("PlayerThread");
                playerThread.start();

                Logger.debug(HANDLER_TAG, "prepareLooper 3");
                handler = new Handler(playerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        handlePlayerMessage(BaseMediaPlayer.this, msg);
                    }
                };
            }
        } else {
            Logger.debug(HANDLER_TAG, "prepareLooper cancelQuitLooper");
            cancelQuitLooper = true;
            // When only one of the two holds, the release still runs but keeps the thread alive.
            if (hasMessagesQuit && releasing) {
                Logger.debug(HANDLER_TAG, "prepareLooper 1");
                handler.removeMessages(MSG_RELEASE);
            }
        }

        Logger.debug(LogTag.TAG_TIME, "BaseMediaPlayer prepareLooper done"
                + "handler" + handler);
        // Removing pending heartbeats before scheduling keeps a single chain, so calling start()
        // twice does not double the tick rate.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PLAY);
            handler.removeMessages(MSG_CHECK_PLAYER_ERROR);
            handler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_ERROR, 1000L);
        }


    }

    /**
     * set playermode
     *
     * @param playerMode
     */
    public final void setPlayerMode(final int playerMode, final int modeParam) {
        // Uses the same queueing and null rules as setPlaySpeed.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.switchPlayerMode(playerMode, modeParam);
                        }
                    } catch (IllegalStateException e) {
                        Logger.debug(TAG,
                                Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * stop the video playback, send a stop message.
     */
    public final void stop() {
        // initialized is reset so the next MSG_PLAY restarts from IDLE. STOP is set on the
        // caller's thread, so later SDK callbacks are filtered at once.
        initialized = false;
        currentState = STATE.STOP;


        // Clearing the queue also drops the heartbeat and any pending prepare, seek or play before
        // the stop runs.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    /**
     * reset the playback state and send a release message.
     */
    public final void release() {
        // Resets positions, counters and per-session settings synchronously, then replaces
        // everything queued with a single MSG_RELEASE. The proxy and thread are torn down on the
        // player thread.
        Logger.error(TAG + "-ReleaseCall", "BaseMediaPlayer, release, mHandler=" + handler);
        TLogUtil.logMessage("BaseMediaPlayer release() mHandler:" + (handler == null));

        currentPosition = 0;
        lastPosition = 0;
        stuckCount = 0;
        heartbeatTicks = 0;
        pendingSeekPosition = 0;
        displayState = STATE.IDLE;
        currentState = STATE.IDLE;
        initialized = false;

        stuckCount = 0;

        postADUrl = "";
        postADDuration = 0.0;

        laifengTSMode = -1;
        pursueVideoFrameType = -1;
        liveBufferBeforePlay = "";
        liveBufferPlaying = "";
        try {
            // handler is null before the first start() or after a finished release; then only the
            // fields above are reset.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                Logger.error(TAG + "-ReleaseCall", "BaseMediaPlayer, send RELEASE message");
                handler.sendEmptyMessage(MSG_RELEASE);
            }
        } catch (Exception e) {
            TLogUtil.logMessage("BaseMediaPlayer release() error " + PlayerUtil.getStackTrace(e));
        }

        Logger.error(TAG + "-ReleaseCall", "BaseMediaPlayer, release finished");

    }

    /**
     * @return current duration of video
     */
    public final synchronized int getDuration() {
        // Synchronized so that releasing is read consistently with MSG_RELEASE. While releasing or
        // without a proxy it returns sdkVideoInfo.durationMs, or 0 without video info.
        int duration = 0;
        if (mediaPlayer != null && !releasing) {
            try {
                duration = mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
        } else if (sdkVideoInfo != null) {
            duration = sdkVideoInfo.durationMs;
        }
        return duration;
    }

    /**
     * whether now is in an activity state
     *
     * @return true if there is a player that is not preparing, idle or stopped
     */
    public final boolean isActive() {
        // PREPARED, PLAY, PAUSE and SEEK_TO count as active, provided a proxy exists.
        return mediaPlayer != null && currentState != STATE.PREPARE &&
                currentState != STATE.IDLE && currentState != STATE.STOP;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Wraps the texture in a new Surface kept for the next prepare, and attaches it at once to
        // a proxy that is not released. When appVersionCode is 2 the texture is also cached on the
        // view, which must then be a MoveableTextureView.
        Logger.debug(TAG, "onSurfaceTextureAvailable");
        TLogUtil.logMessage("onSurfaceTextureAvailable:surface" + surfaceTexture.toString());
        this.surfaceTexture = surfaceTexture;
        if(playerConfig.appVersionCode == 2){
            ((MoveableTextureView)textureView).setCacheSurfaceTexture(this.surfaceTexture);
        }
        textureViewSurface = new Surface(this.surfaceTexture);
        /**
         * mediaplayer may release when texture created
         * */
        if (mediaPlayer != null && !mediaPlayer.isReleased()) {
            mediaPlayer.setTextureViewSurface(textureViewSurface);
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false means the TextureView does not release the SurfaceTexture itself; only
        // the wrapping Surface is released here.
        Logger.debug(TAG, "onSurfaceTextureDestroyed");
        TLogUtil.logMessage("onSurfaceTextureDestroyed:surface" + surfaceTexture.toString());
        if (textureViewSurface != null) {
            textureViewSurface.release();
        }

        this.surfaceTexture = null;
        textureViewSurface = null;

        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger.debug(TAG, "onSurfaceTextureSizeChanged width:" + i + " height:" + i1);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Logger.debug(TAG, "surfaceChanged width:" + width + " height:" + height);
        // Always replaces the held holder, unlike surfaceCreated.
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the held holder to a proxy that is not released; failures are logged.
        Logger.debug(TAG, "surfaceCreated:" + holder.getSurface());
        TLogUtil.logMessage("BaseMediaPlayer surfaceCreated()");

        /* first start, surfaceHolder == null; re-start keeps the existing holder */
        if (this.surfaceHolder == null) {
            this.surfaceHolder = holder;
        }
        if (mediaPlayer != null && !mediaPlayer.isReleased()) {
            TLogUtil.logMessage("BaseMediaPlayer surfaceCreated() setDisplay");
            try {
                mediaPlayer.setDisplay(this.surfaceHolder);

            } catch (Exception e) {
                Logger.error(TAG,
                        Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceDestroyed");
        TLogUtil.logMessage("BaseMediaPlayer surfaceDestroyed()");
        // Only the reference is dropped; the proxy is not detached from the old surface here.
        surfaceHolder = null;

    }

    /**
     * a callback interface to notify player heart beat.
     */
    public interface OnPlayHeartListener {
        /**
         * called on each heartbeat period for non-live playback
         */
        void onHeartbeat();

        /**
         * called on each, shorter, heartbeat period for live playback
         */
        void onFastHeartbeat();
    }

    /**
     * remove renders below a cut line(cause view resize)
     */
    private static final class RendCutSettings {
        float ratioY;
        float ratioX;
        /**
         * -1 disables the cut. ratioY is passed to the proxy before ratioX.
         */
        int mode = -1;
    }

}
