/*
 * Runs one video playback session. playVideo stops any current playback, then gets the video info,
 * either built locally from the PlayVideoInfo or fetched through a VideoInfoRequest. On success it
 * sets up the wrapped BaseMediaPlayer and starts it. The class registers itself as nearly every
 * callback of that BaseMediaPlayer and passes each event on to its PlayEventListener or
 * PlayStatisticListener list, updating the integer currentState along the way. The seek, start,
 * error, loading, completion, video-info and play steps each build a RealInterceptionChain: the
 * registered interceptors come first and a built-in interceptor that performs the action is
 * appended last. currentState and targetState are shared by every control method and callback, and
 * they decide whether a call acts or only logs.
 */
package com.youku.playerservice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.youku.nativeplayer.Profile;
import com.youku.player.util.Logger;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.OrangeNamespaceConfig;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.player.BaseMediaPlayer;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.statistics.proxy.VpmProxy;
import com.youku.playerservice.util.TLogUtil;
import com.youku.playerservice.util.Util;
import com.youku.uplayer.AssSubtitle;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnNetworkSpeedPerMinute;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays three roles: it is the Player API callers use, and it is also the event and statistic
 * listener the constructor installs on its own BaseMediaPlayer, so player callbacks land in the
 * methods below.
 */
public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {

    public static String simpleName = BasePlayerImpl.class.getSimpleName();
	private OnScreenShotFinishListener mScreenShotFinishListener;
	private OnCombineVideoListener mCombineVideoListener;
	private Context context;
	/**
	 * Stays 0.0 until setPlaySpeed stores a value; a first call with 1.0 is skipped, so 0.0 can
	 * mean no speed was ever applied, and onQualityChangeSuccess only reapplies a nonzero value.
	 */
	private double playSpeed;
	protected VideoInfoRequest.Factory requestFactory;
    private PlayerConfig config;
    protected PlayVideoInfo playVideoInfo;
    protected VideoInfoRequest videoInfoRequest;
    private boolean playStarted;
    /**
     * Created and wired in the constructor; every control call and most queries go through it, and
     * its inner mediaPlayer field is null-checked before direct use.
     */
    BaseMediaPlayer mediaPlayer;
    /**
     * Set by seekTo and cleared by onSeekComplete, onRealVideoStart, stop and release; while true,
     * position updates are dropped and stop/release record stopReason 1 instead of 2.
     */
    boolean isSeekingToComplete;
    /**
     * Written only when stop or release runs in state 8 (the state onStartLoading sets): 1 if a
     * seek was in progress, 2 otherwise; it keeps its old value for stops in other states.
     */
    public int stopReason = 0;
    private PlayTimeTrack mPlayTimeTrack;

    /**
     * Plain ArrayLists, so listeners are called in list order; onPlaybackRelease empties both
     * lists after notifying.
     */
    private List<PlayEventListener> playEventListeners = new ArrayList<PlayEventListener>();
	private List<PlayStatisticListener> statisticListeners = new ArrayList<PlayStatisticListener>();
	/**
	 * Starts as an empty SdkVideoInfo so that methods which dereference it, such as getDuration
	 * and onCurrentPositionUpdate, have an object before the first info arrives; it is replaced on
	 * info success and on failures that carry info.
	 */
	SdkVideoInfo sdkVideoInfo = new SdkVideoInfo();
	/**
	 * Bound to the main looper; destroy removes all of its pending callbacks and messages.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Each event copies the matching list and appends its own final interceptor to the copy, so
	 * these stored lists only ever hold the registered interceptors.
	 */
	private List<Interceptor<Void>> videoInfoInterceptors = new ArrayList<>();
	private List<Interceptor<Integer>> seekInterceptors = new ArrayList<>();
	private List<Interceptor<ErrorParam>> errorInterceptors = new ArrayList<>();
	private List<Interceptor<ErrorParam>> networkErrorInterceptors = new ArrayList<>();
	private List<Interceptor<Void>> startInterceptors = new ArrayList<>();
	private List<Interceptor<Void>> loadingInterceptors = new ArrayList<>();
	private List<Interceptor<Integer>> intInterceptors = new ArrayList<>();
	private List<Interceptor<PlayVideoInfo>> playInterceptors = new ArrayList<>();
	private List<Interceptor<Void>> completionInterceptors = new ArrayList<>();
	private String defaultSource;
	/**
	 * Integer player state. Values are set as follows: 1 by playVideoInternal, 2 on info success,
	 * 3 on info failure, 4 by startInternal from 2/10/11, 5 on pre-ad start, 6 on real video start
	 * or resume, 7 on mid-ad start, 8 on loading start, 9 by pause, 10 by release, 11 by stop.
	 */
	int currentState = 0;
	/**
	 * The state onEndLoading restores currentState to; onStartLoading changes only currentState,
	 * so this keeps the pre-loading value.
	 */
	int targetState = 0;
	/**
	 * Built in onVideoInfoSuccess and handed to mediaPlayer by reference; it is cleared and
	 * refilled for each video only when useUplayer is false.
	 */
	private Map<Integer, String> playerTimeoutProperty = new ConcurrentHashMap<>();


    @Override
    public final PlayerConfig getConfig() {
        return config;
    }

    @Override
    public final int getStopReason() {
        return stopReason;
    }

    @Override
    public final void onPlaybackStart() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onPlaybackStart();
        }
    }

    @Override
    public final void onPlaybackPause() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onPlaybackPause();
        }
    }

    @Override
    public final void onPlaybackStop() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onPlaybackStop();
        }
    }

    @Override
    public final void onPlaybackRelease() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onPlaybackRelease();
        }
        playEventListeners.clear();
        statisticListeners.clear();
    }

    @Override
    public final void onPlaybackResume() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onPlaybackResume();
        }
    }

    @Override
    public final void onPlayReset() {
    }

	@Override
	public final void setPlaySpeed(double playSpeed) {
        Logger.debug(LogTag.TAG_PLAYER, "setPlaySpeed:" + playSpeed);
        TLogUtil.logMessage("setPlaySpeed:" + playSpeed);
        // Skips only the very first call with exactly 1.0 while no speed has been stored;
        // mediaPlayer is not touched and playSpeed stays 0.0. For example, setPlaySpeed(1.0) on a
        // fresh instance does nothing, but setPlaySpeed(1.5) then setPlaySpeed(1.0) applies both.
        if (this.playSpeed == 0.0 && playSpeed == 1.0) {
			return;
		}
		this.playSpeed = playSpeed;
        mediaPlayer.setPlaySpeed(playSpeed);
	}

	@Override
    public final void seekTo(final int msec) {
        Logger.debug(LogTag.TAG_PLAYER, "seekTo " + msec);
        TLogUtil.logMessage("seekTo " + msec);
        // In states 0, 1 or 3 this only logs an error; the seek below still proceeds.
        if (currentState == 0 || currentState == 1 || currentState == 3) {
            Logger.error(LogTag.TAG_PLAYER, "seekTo in wrong state, mCurrentState=" + currentState);
        }

        // Copying keeps the appended built-in step out of seekInterceptors, so it does not pile up
        // across seeks; the chain starts at index 0 with msec as its value.
        List<Interceptor<Integer>> interceptors = new ArrayList<>(seekInterceptors);
        interceptors.add(new Interceptor<Integer>() {
			@Override
			public void intercept(Chain<Integer> chain) {
				if (sdkVideoInfo != null) {
					// A target before the end performs a real seek. A target at or past durationMs
					// ends playback instead. For example, with durationMs 60000, seekTo(59000)
					// seeks, while seekTo(60000) takes the end path.
					if (msec < sdkVideoInfo.durationMs) {
						// totalTime is set to the target before seeking, and
						// onCurrentPositionUpdate ignores reports while isSeekingToComplete is
						// true, so the stored position does not jump back during the seek.
						sdkVideoInfo.totalTime = msec;
						isSeekingToComplete = true;
						// After pause (9), release (10) or stop (11), startInternal is called
						// first, moving 9 to 6 or 10/11 to 4, so the seek lands in a running
						// player.
						if (currentState == 9 || currentState == 10 || currentState == 11) {
							startInternal();
						}
						onPlaybackResume();
                        mediaPlayer.seekTo(msec);
					} else {
						sdkVideoInfo.totalTime = sdkVideoInfo.durationMs;
						// With an after-video stream, and unless currentQuality is 9, the post ad
						// plays instead of completing; with quality 9 or no such stream,
						// completion runs with a null MediaPlayer.
						if (sdkVideoInfo.hasAfterVideoStream() && sdkVideoInfo.currentQuality != 9) {
                            if (mediaPlayer.mediaPlayer != null) {
                                mediaPlayer.mediaPlayer.playPostAD();
                            }
                        } else {
                            onCompletion(null);
                        }
					}
                } else {
                    Logger.error(LogTag.TAG_PLAYER, "videoInfo is null!");
                }
			}
		});
        new RealInterceptionChain<>(interceptors, 0, msec).proceed();
	}

    /*
    * 设置textureView
    * */
	@Override
	public final void setTextureView(TextureView textureView) {
        // mediaPlayer becomes the texture's SurfaceTextureListener, so surface availability
        // reaches it directly rather than passing through this class.
        textureView.setSurfaceTextureListener(mediaPlayer);
        mediaPlayer.textureView = textureView;
	}

    @Override
    public final SdkVideoInfo getVideoInfo() {
        return sdkVideoInfo;
    }

    @Override
    public final PlayVideoInfo getPlayVideoInfo() {
        return playVideoInfo;
    }

	@Override
	public final void addVideoInfoInterceptor(Interceptor<Void> interceptor) {
		videoInfoInterceptors.add(interceptor);
	}

    /**
     * Creates the BaseMediaPlayer and installs this object as nearly all of its listeners, so the
     * callbacks below are driven by that player. config.timeoutMs then selects how the player is
     * flagged.
     */
    public BasePlayerImpl(Context context, PlayerConfig config) {
        this.context = context;
        this.config = config;
        mediaPlayer = new BaseMediaPlayer();
        mediaPlayer.playerConfig = this.config;
        Profile.init("YoukuNativePlayer", config.appId, context);
        mediaPlayer.onBufferingUpdateListener = this;
        mediaPlayer.onCompletionListener = this;
        mediaPlayer.onRealVideoCompletionListener = this;
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.onPreparedListener = this;
        mediaPlayer.onSeekCompleteListener = this;
        mediaPlayer.onVideoSizeChangedListener = this;
        mediaPlayer.onCurrentPositionUpdateListener = this;
        mediaPlayer.onScreenShotFinishListener = this;
        mediaPlayer.onCombineVideoListener = this;
        mediaPlayer.onADPlayListener = this;
        mediaPlayer.onPostADPlayListener = this;
        mediaPlayer.onADCountListener = this;
        mediaPlayer.onADStateListener = this;
        mediaPlayer.onRealVideoStartListener = this;
        mediaPlayer.onLoadingStatusListener = this;
        // Adapter that sends the player's no-track loading callbacks to onNoTrackStartLoading and
        // onNoTrackEndLoading, so they pass through the loading interceptors and the state guard.
        mediaPlayer.onLoadingStatusListenerNoTrack = new OnLoadingStatusListenerNoTrack() {
            @Override
            public void onStartLoading() {
                BasePlayerImpl.this.onNoTrackStartLoading();
            }

            @Override
            public void onEndLoading() {
                onNoTrackEndLoading();
            }
        };
        mediaPlayer.onTimeoutListener = this;
        mediaPlayer.onInfoListener = this;
        mediaPlayer.onNetworkSpeedListener = this;
        // Turns per-minute network callbacks into onInfo calls on the statistic listeners: income
        // as what 60001 with the value in extra, the info object as 60002 in data, and speed as
        // 2300 in extra.
        mediaPlayer.onNetworkSpeedPerMinuteListener = new OnNetworkSpeedPerMinute() {
            @Override
            public void onNetWorkIncome(int incomeData) {
                for (PlayStatisticListener listener : statisticListeners) {
                    listener.onInfo(60001, incomeData, 0, null, 0);
                }
            }

            @Override
            public void onNetWorkSpeed(Object net_info_dic) {
                for (PlayStatisticListener listener : statisticListeners) {
                    listener.onInfo(60002, 0, 0, net_info_dic, 0);
                }
            }

            @Override
            public void onSpeedUpdate(int speed) {
                for (PlayStatisticListener listener : statisticListeners) {
                    listener.onInfo(2300, speed, 0, null, 0);
                }
            }
        };
        mediaPlayer.setOnPlayHeartListener(this);
        mediaPlayer.videoIndexUpdateListener = this;
        mediaPlayer.videoRealIpUpdateListener = this;
        mediaPlayer.connectDelayListener = this;
        mediaPlayer.qualityChangeListener = this;
        mediaPlayer.delay302Listener = this;
        mediaPlayer.isInitialListener = this;
        mediaPlayer.dropVideoFramesListener = this;
        mediaPlayer.videoRealIpUpdateListener = this;
        mediaPlayer.onNetworkErrorListener = this;
        mediaPlayer.onPreLoadPlayListener = this;
        mediaPlayer.videoCurrentIndexUpdateListener = this;
        mediaPlayer.onCdnSwitchListener = this;
        mediaPlayer.cpuUsageListener = this;
        mediaPlayer.sliceUpdateListener = this;
        mediaPlayer.subtitleListener = this;
        // Every instance starts with a DefaultDataSourceProcessor.
        mediaPlayer.dataSourceProcessor = new DefaultDataSourceProcessor();
        // Mode switch on config.timeoutMs: 1 sets useUplayer, 3 sets loopPlay, 2 sets both, and
        // any other value leaves both at the player's defaults. useUplayer later decides whether
        // onVideoInfoSuccess builds playerTimeoutProperty.
        switch (config.timeoutMs) {
            case 1:
                mediaPlayer.useUplayer = true;
                break;
            case 3:
                mediaPlayer.loopPlay = true;
                break;
            case 2:
                mediaPlayer.useUplayer = true;
                mediaPlayer.loopPlay = true;
                break;
        }
    }

    @Override
    public final void addPlayEventListener(PlayEventListener playEventListener) {
        playEventListeners.add(playEventListener);
    }

    @Override
    public final void addPlayEventListenerAtHead(PlayEventListener playEventListener) {
        // Inserting at index 0 makes this listener receive each event before all listeners added
        // earlier.
        playEventListeners.add(0 , playEventListener);
    }

    @Override
    public final void addPlayStatisticListener(PlayStatisticListener playStatisticListener) {
        statisticListeners.add(playStatisticListener);
    }

    @Override
    public final void playVideo(PlayVideoInfo playVideoInfo) {
		// A null info or an empty videoId throws at once, before the current playback is stopped.
		if (playVideoInfo == null || TextUtils.isEmpty(playVideoInfo.videoId)) {
			throw new IllegalArgumentException("Invalid playVideoInfo");
		}

		// An empty playSource is replaced with defaultSource; note that this writes into the
		// caller's PlayVideoInfo object.
		if (TextUtils.isEmpty(playVideoInfo.playSource)) {
			playVideoInfo.playSource = defaultSource;
		}

        Logger.debug(LogTag.TAG_PLAYER, "playVideo, call stop first");
        // The current session is stopped first, so its state becomes 11 (unless already 0, 10 or
        // 11). A late info callback from the old request is then ignored by the stopped-state
        // checks.
        stop();
        Logger.debug(LogTag.TAG_PLAYER, "playVideo, call stop finished");
		playVideoInternal(playVideoInfo);
	}

    @Override
    public final void addStartInterceptor(Interceptor<Void> interceptor) {
        startInterceptors.add(interceptor);
    }

    @Override
    public final void addLoadingInterceptor(Interceptor<Void> interceptor) {
        loadingInterceptors.add(interceptor);
    }

    /**
     * Panorama mode is the only case that enables the quality type and level; everything else
     * falls back to the neutral values 1 and 0.
     */
    private boolean isQualityEnabled() {
		return sdkVideoInfo != null && sdkVideoInfo.isPanorama;
	}

	private int getQualityLevel() {
		return isQualityEnabled() ? sdkVideoInfo.getVrTypeCode() : 0;
	}

	/**
	 * Maps vrMode 0 to 101, 2 to 102 and 1 to 103; a non-panorama video, a missing currentStream
	 * or any other vrMode gives 1.
	 */
	private int getVideoQualityType() {
		if (!isQualityEnabled() || sdkVideoInfo.currentStream == null) {
			return 1;
		}
		switch (sdkVideoInfo.currentStream.vrMode) {
		    case 0:
		    	return 101;
		    case 2:
		    	return 102;
		    case 1:
		    	return 103;
		}
		return 1;
	}

	/**
	 * Active states are 5, 6, 7, 8 and 9, that is ads, playback, loading and pause; the bitrate
	 * and frame-rate getters return 0.0 outside them.
	 */
	private boolean isActiveState() {
		return currentState == 6 || currentState == 8
				|| currentState == 9 || currentState == 5
				|| currentState == 7;
	}

	/**
	 * 用utdid倒数第4个字符在Base64字母表中的位置对10取余，判断是否落在给定的分桶中
	 */
	private static boolean isInBucket(String utdid, int[] buckets) {
		// A null or short id (4 characters or fewer) or a null bucket array never hits.
		if (utdid == null || utdid.length() <= 4 || buckets == null) {
			return false;
		}
		// indexOf returns -1 for a character outside the alphabet; -1 % 10 is -1 in Java, so such
		// ids match no non-negative bucket.
		int chartat = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(utdid.charAt(utdid.length() - 4));
		for (int bucket : buckets) {
			// For example, if the fourth-from-last character is 'Z', its index is 25 and 25 % 10
			// is 5, so the id hits when buckets contains 5.
			if (chartat % 10 == bucket) {
				return true;
			}
		}
		return false;
	}

	private static String hitBucket(String utdid, int[] buckets) {
		return isInBucket(utdid, buckets) ? "1" : "0";
	}

	/**
	 * Parses a comma-separated list such as "1,3" into {1, 3}. Null input gives null. Any
	 * unparsable entry, including an empty string or one with spaces, makes the whole result null.
	 */
	private static int[] parseBucketList(String buckets) {
		int[] bucketsInt = null;
		if (buckets != null) {
			try {
				String[] bucketList = buckets.split(",");
				bucketsInt = new int[bucketList.length];
				for (int i = 0; i < bucketList.length; i++) {
					bucketsInt[i] = Integer.parseInt(bucketList[i]);
				}
			} catch (NumberFormatException e) {
				// A null result makes onVideoInfoSuccess fall back to the percentage bucket rule.
				return null;
			}
		}
		return bucketsInt;
	}

    private void playVideoInternal(final PlayVideoInfo playVideoInfo) {
        Logger.debug(LogTag.TAG_PLAYER, "playVideoInternal, vid=" + playVideoInfo.videoId);
        TLogUtil.logMessage("playVideo:" + playVideoInfo.videoId);
        TimeTrace.start();
        // State 1 is set before any request starts, so callbacks from the new request are not
        // dropped by the checks for states 10 and 11.
        currentState = 1;
        targetState = 1;
        playStarted = false;
        this.playVideoInfo = playVideoInfo;

        // Any request still held from an earlier play is cancelled before the field is reused
        // below.
        if (videoInfoRequest != null) {
            videoInfoRequest.cancel();
        }

        TimeTrace.mark("ADControlRelease");
        // Listeners are told to reset before the new info arrives; this class's own onPlayReset is
        // empty.
        for (PlayEventListener listener : playEventListeners) {
            listener.onPlayReset();
        }

        TimeTrace.mark("VideoInfoGettingDone");
        // This branch builds the SdkVideoInfo from PlayVideoInfo fields and sends no request. If
        // neither sessionId nor segmentItems is set, the previous sdkVideoInfo object is kept and
        // its fields are overwritten.
        if (playVideoInfo.enableSubtitle) {
            Logger.debug(LogTag.TAG_PLAYER, "StartPlayTrack ups预缓存起播");
            if (playVideoInfo.sessionId != null) {
                sdkVideoInfo = new SdkVideoInfo(playVideoInfo.sessionId);
                sdkVideoInfo.antiTheaftBean.ckey = playVideoInfo.userAgent;
                sdkVideoInfo.antiTheaftBean.psid = playVideoInfo.cookie;
                sdkVideoInfo.currentQuality = playVideoInfo.playerType;
                sdkVideoInfo.hlsUrl = playVideoInfo.referer;
            } else if (playVideoInfo.segmentItems != null) {
                sdkVideoInfo = new SdkVideoInfo(playVideoInfo.segmentItems, playVideoInfo.startPosition, playVideoInfo.cacheStrategy);
                sdkVideoInfo.currentQuality = playVideoInfo.playerType;
            }

            // Only a non-negative defaultDefinition is copied into totalTime; a negative one
            // leaves the existing value.
            if (playVideoInfo.defaultDefinition >= 0) {
                sdkVideoInfo.totalTime = playVideoInfo.defaultDefinition;
            }
            sdkVideoInfo.playVideoInfo = playVideoInfo;
            sdkVideoInfo.videoTitle = playVideoInfo.title;
            sdkVideoInfo.videoId = playVideoInfo.videoId;
            sdkVideoInfo.playListId = playVideoInfo.sourceUrl;
            // vrDisabled is true only when retryCount is exactly 4; onVideoInfoSuccess later
            // copies it into mediaPlayer.isLive and uses it to pick the config namespace.
            sdkVideoInfo.vrDisabled = playVideoInfo.retryCount == 4;
            sdkVideoInfo.isPanorama = playVideoInfo.isPreview;

            if (null != mPlayTimeTrack) {
                mPlayTimeTrack.reset();
                mPlayTimeTrack.onStartPlay();
            }

            // Locally built info succeeds synchronously when the network is up or the video is
            // live; otherwise failure is reported with errorCode 400, giving state 3.
            if (Util.isNetworkAvailable(context) || playVideoInfo.live) {
            onVideoInfoSuccess(sdkVideoInfo);
        } else {
            VideoRequestError errorInfo = new VideoRequestError(sdkVideoInfo);
                errorInfo.errorCode = 400;
                onVideoInfoFailed(errorInfo);
            }

        } else {

            // The factory's request is used when a factory exists and it returns non-null; in
            // every other case an UpsVideoInfoRequest is created.
            if (requestFactory == null || (videoInfoRequest = requestFactory.create()) == null) {
                videoInfoRequest = new UpsVideoInfoRequest(context,config,mPlayTimeTrack);
            }


            TimeTrace.mark("startRequest");
            if (null != mPlayTimeTrack) {
                PlayTimeTrack track = mPlayTimeTrack;
                Logger.debug("PlayTimeTrack", "--------------------- onRequestVideo ---------------------");
                // requestVideoCost is the time from playStartTime to now, measured just before the
                // request chain starts.
                track.requestVideoCost = PlayTimeTrack.currentTime() - track.playStartTime;
                Logger.debug("SysTimeTrace", "onRequestVideo");
            }

            // Captured so the callback belongs to the request created for this call, even if a
            // later playVideo replaces the videoInfoRequest field.
            final VideoInfoRequest current = videoInfoRequest;
            List<Interceptor<PlayVideoInfo>> interceptors = new ArrayList<>(playInterceptors);
            interceptors.add(new Interceptor<PlayVideoInfo>() {
                @Override
                public void intercept(Chain<PlayVideoInfo> chain) {
                    current.requestVideoInfo(playVideoInfo, new VideoInfoRequest.Callback() {
                        @Override
                        public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                            onVideoInfoSuccess(sdkVideoInfo);
                        }

                        @Override
                        public void onFailed(VideoRequestError error) {
                            onVideoInfoFailed(error);
                        }
                    });
                }
            });
            // The registered play interceptors come first; the appended one sends the request,
            // whose callbacks route into onVideoInfoSuccess or onVideoInfoFailed.
            new RealInterceptionChain<>(interceptors, 0, playVideoInfo).proceed();

            Logger.debug(LogTag.TAG_PLAYER + "[" + hashCode() + "]", "playVideoInternal, finished");
        }
    }

    @Override
    public final void startInternal() {
        Logger.debug(LogTag.TAG_PLAYER, "start");
        Logger.debug(LogTag.TAG_PLAYER, "startInternal");

        // Called by the final interceptor of onVideoInfoSuccess and by seekTo when the player is
        // paused, stopped or released.
        List<Interceptor<Void>> interceptors = new ArrayList<>(startInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                Logger.debug(LogTag.TAG_PLAYER, "start");
                TLogUtil.logMessage("start");

                // From pause (9) it resumes: the state becomes 6 and listeners get onPlaybackStart
                // before the player starts.
                if (currentState == 9) {
                    currentState = 6;
                    targetState = 6;
                    onPlaybackStart();
                    mediaPlayer.start();
                } else if (currentState == 2 || currentState == 10 || currentState == 11) {
                    currentState = 4;
                    targetState = 4;
                    onPreparing();
                    mediaPlayer.start();
                } else {
                    Logger.error(LogTag.TAG_PLAYER, "start in wrong state, mCurrentState=" + currentState + " mTargetState=" + targetState);
                }
            }
        });

        new RealInterceptionChain<>(interceptors).proceed();
    }

    @Override
    public final void pause() {
        Logger.debug(LogTag.TAG_PLAYER, "pause");
        TLogUtil.logMessage("pause");
        // Before info arrives, on info failure, or when stopped or released, pause only logs.
        if (currentState == 10 || currentState == 11 || currentState == 0
                || currentState == 1 || currentState == 3 || currentState == 2) {
            Logger.error(LogTag.TAG_PLAYER, "pause in wrong state, mCurrentState=" + currentState);
        } else if (currentState == 4) {
            release();
        } else {
            // Any other state, such as playing, loading or an ad, becomes 9; listeners are
            // notified before the player pauses.
            currentState = 9;
            targetState = 9;
            onPlaybackPause();
            mediaPlayer.pause();
        }
    }

    @Override
    public void onLoadingMidADStart() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onLoadingMidADStart();
        }
    }

    @Override
    public final void setMuted(int flag) {
        mediaPlayer.setVoiceEnabled(flag);
    }

    @Override
    public final void setVideoOrientation(int orientation) {
        // Orientation goes straight to the inner player when it exists; any exception is logged
        // and swallowed.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.mediaPlayer != null) {
                    mediaPlayer.mediaPlayer.setVideoOrientation(orientation);
                }
            } catch (Exception e) {
                Logger.error(BaseMediaPlayer.TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public final synchronized void stop() {
        Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, stop, mCurrentState=" + currentState);
        TLogUtil.logMessage("stop");

        // stopReason is recorded before isSeekingToComplete is cleared on the next line, because
        // it depends on that flag.
        if (currentState == 8) {
            if (isSeekingToComplete) {
                stopReason = 1;
            }else {
                stopReason = 2;
            }
        }
        isSeekingToComplete = false;

        // Stopping in state 0, 10 or 11 does nothing but log, so repeated stops notify listeners
        // only once.
        if (currentState != 11 && currentState != 10 && currentState != 0) {
            onPlaybackStop();
            // With voiceMode 0 outside the ad states 5 and 7, voice is re-enabled after stopping;
            // both paths end in state 11.
            if (mediaPlayer.voiceMode == 0 && currentState != 7 && currentState != 5) {
                currentState = 11;
                targetState = 11;
                mediaPlayer.stop();
                Logger.debug(simpleName + "-ReleaseCall", "正片播放时为静音状态，stop操作要恢复不静音");
                Logger.error(LogTag.TAG_PLAYER, "BasePlayerImpl, stop, really call stop");
                mediaPlayer.setVoiceEnabled(1);
            } else {
                currentState = 11;
                targetState = 11;
                Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, stop, really call stop");
                mediaPlayer.stop();
            }
        }
        Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, stop finished");
    }

    @Override
    public final synchronized void release() {
        Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, release");
        Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, releaseInternal, mCurrentState=" + currentState);
        TLogUtil.logMessage("release");
        if (currentState == 8) {
            if (isSeekingToComplete) {
                stopReason = 1;
            }else {
                stopReason = 2;
            }
        }
        isSeekingToComplete = false;
        // Unlike stop, release also acts on a stopped player (11) and moves it to 10; only 0 and
        // 10 are skipped.
        if (currentState != 10 && currentState != 0) {
            onPlaybackStop();
            if (mediaPlayer.voiceMode == 0 && currentState != 7 && currentState != 5) {
                currentState = 10;
                targetState = 10;
                Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, releaseInternal, really call release");
                mediaPlayer.release();
                Logger.debug(simpleName, "静音状态，release操作要恢复不静音");
                mediaPlayer.setVoiceEnabled(1);
            } else {
                currentState = 10;
                targetState = 10;
                Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, releaseInternal, really call release");
                mediaPlayer.release();
            }
        }
        Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, releaseInternal finished");
        Logger.error(LogTag.TAG_PLAYER + "-ReleaseCall", "BasePlayerImpl, release finished");
    }


    @Override
    public final int getDuration() {
        // Takes the larger of the info duration and the player's duration. For example, 120000 vs
        // 119500 gives 120000.
        return sdkVideoInfo.durationMs > mediaPlayer.getDuration() ? sdkVideoInfo.durationMs : mediaPlayer.getDuration();
    }

    @Override
    public final boolean isPlaying() {
        // Counts preparing, ads, playback and loading as playing; pause (9) is excluded.
        return currentState == 4 || currentState == 5 || currentState == 6 || currentState == 8 || currentState == 7;
    }

    @Override
    public final void onSuspend() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onSuspend();
        }
    }

    @Override
    public final void onResume() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onResume();
		}
	}

    @Override
    public final int getState() {
        return currentState;
    }

    @Override
    public final int getCachedPosition() {
        // Returns the player's current position; nothing in the result is cached here.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public final double getPlaySpeed() {
		return playSpeed;
	}

    @Override
    public final boolean isSeeking() {
        return isSeekingToComplete;
    }

    @Override
    public final double getAvgVideoBitrate() {
		double bitrate = 0.0;
		// Outside the active states, or without an inner player, the result stays 0.0.
		if (isActiveState()) {
			if (mediaPlayer.mediaPlayer != null) {
				bitrate = mediaPlayer.mediaPlayer.getAvgVideoBitrate();
			}
		} else {
			Logger.debug(LogTag.TAG_PLAYER, "getAvgVideoBitrate in invalid state:" + currentState);
		}
		return bitrate;
	}

	@Override
	public final double getVideoFrameRate() {
		double videoFrameRate = 0.0;
		if (isActiveState()) {
			if (mediaPlayer.mediaPlayer != null) {
				videoFrameRate = mediaPlayer.mediaPlayer.getVideoFrameRate();
			}
		} else {
			Logger.debug(LogTag.TAG_PLAYER, "getVideoFrameRate in invalid state:" + currentState);
		}
		return videoFrameRate;
	}

	@Override
	public void onSubtitleUpdate(AssSubtitle subtitle) {
		for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onSubtitleUpdate(subtitle);

        }
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	    for (PlayEventListener listener : playEventListeners) {
            listener.onBufferingUpdate(mp, percent);
	    }
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
        // Runs the completion interceptors first; the final step stops the player (state 11)
        // before notifying listeners. The mp argument is null when completion is triggered from
        // seekTo or onStartPlayPostAD.
        List<Interceptor<Void>> interceptors = new ArrayList<>(completionInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                Logger.debug(LogTag.TAG_PLAYER, "onCompletion");
                TLogUtil.logMessage("onCompletion");
                stop();
                for (PlayEventListener listener : playEventListeners) {
                    listener.onCompletion(mp);
                }
            }
        });
        new RealInterceptionChain<Void>(interceptors).proceed();
	}

	@Override
	public void onRealVideoCompletion(){
	    Logger.debug("Aftervideoplugin","onRealVideoCompletion");
	    for (PlayEventListener listener : playEventListeners) {
	        listener.onRealVideoCompletion();
	    }
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		Logger.debug(LogTag.TAG_PLAYER, "onError what:" + what + "  extra:" + extra);
        TLogUtil.logMessage("onError what:" + what + "  extra:" + extra);
        // The player is stopped before any error interceptor runs, whatever the interceptors then
        // do, and the method always returns true.
        stop();
        List<Interceptor<ErrorParam>> interceptors = new ArrayList<>(errorInterceptors);
        interceptors.add(new Interceptor<ErrorParam>() {
            @Override
            public void intercept(Chain<ErrorParam> chain) {
                for (PlayEventListener playEventListener:playEventListeners){
                    playEventListener.onError(mp, what, extra);
                }
            }
        });
        // Error interceptors receive what and extra, with 0 and null for the percent and data
        // slots.
        new RealInterceptionChain<ErrorParam>(interceptors, 0, new ErrorParam(what, extra, 0, null)).proceed();
		return true;
	}

	@Override
	public void onError(final MediaPlayer mp, final int what, final int extra, final int percent, final Object data) {
		Logger.debug(LogTag.TAG_PLAYER, "OnNetworkError what:" + what + "  extra:" + extra + " msg:" + percent + " obj:" + data);
		TLogUtil.logMessage("OnNetworkError what:" + what + "  extra:" + extra + " msg:" + percent + " obj:" + data);

        // Network errors do not stop playback and go only to the statistic listeners, after the
        // network-error interceptors.
        List<Interceptor<ErrorParam>> interceptors = new ArrayList<>(networkErrorInterceptors);
        interceptors.add(new Interceptor<ErrorParam>() {
            @Override
            public void intercept(Chain<ErrorParam> chain) {
        for (PlayStatisticListener playStatisticListener : statisticListeners) {

            playStatisticListener.onError(mp, what, extra, percent, data);
        }
    }
        });
        new RealInterceptionChain<ErrorParam>(interceptors, 0, new ErrorParam(what, extra, percent, data)).proceed();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	    for (PlayEventListener listener : playEventListeners) {
            listener.onPrepared(mp);
        }
	}

    @Override
    public void onPreparing() {
        Logger.debug(LogTag.TAG_PLAYER, "onPreparing");
        TLogUtil.logMessage("onPreparing");
        for (PlayEventListener listener : playEventListeners) {
            listener.onPreparing();
        }
    }

    @Override
    public void onEndLoading(final Object data) {
        Logger.debug(LogTag.TAG_PLAYER, "onEndLoading");
        TLogUtil.logMessage("onEndLoading");
        // Outside stop and release, currentState goes back to targetState. For example, playing
        // (6) then loading (8) returns to 6; loading that began while preparing returns to 4.
        if (currentState == 10 || currentState == 11) {
            Logger.error(LogTag.TAG_PLAYER, "onEndLoading in wrong state, mCurrentState=" + currentState);
        } else {
            currentState = targetState;
            for (final PlayEventListener listener : playEventListeners) {
                listener.onEndLoading(data);
        }
    }

	}

    @Override
    public final void onNoTrackStartLoading() {
        Logger.debug(LogTag.TAG_PLAYER, "onNoTrackStartLoading");
        List<Interceptor<Void>> interceptors = new ArrayList<>(loadingInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                for (final PlayEventListener listener : playEventListeners) {
                    listener.onNoTrackStartLoading();
                }
            }
        });
        new RealInterceptionChain<Void>(interceptors).proceed();

    }

    @Override
    public final void onNoTrackEndLoading() {
        Logger.debug(LogTag.TAG_PLAYER, "onNoTrackEndLoading");
        // When stopped or released the no-track end event is dropped; unlike onEndLoading it does
        // not change currentState.
        if (currentState == 10 || currentState == 11) {
            Logger.error(LogTag.TAG_PLAYER, "onNoTrackEndLoading in wrong state, mCurrentState=" + currentState);
        } else {
            for (final PlayEventListener listener : playEventListeners) {
						listener.onNoTrackEndLoading();
                    }
                }
		}

	@Override
	public void onCurrentPositionUpdate(int position, int currentPositionMaxRate) {
		// Reports are dropped while a seek is pending or after stop or release, so the seek target
		// stored in totalTime survives until onSeekComplete or onRealVideoStart.
		if (isSeekingToComplete) {
			Logger.error(LogTag.TAG_PLAYER, "player is isSeeking, do not update currentPosition:" + position);
		} else if (currentState == 10 || currentState == 11) {
			Logger.error(LogTag.TAG_PLAYER, "player is released, do not update currentPosition:" + position);
		} else {
			// totalTime holds the last accepted position and is updated before listeners are
			// notified.
			sdkVideoInfo.totalTime = position;
		for (PlayEventListener listener : playEventListeners) {
			listener.onCurrentPositionUpdate(position, currentPositionMaxRate);
			}
		}
	}

	@Override
	public void onCountUpdate(int percent) {
	    for (PlayEventListener listener : playEventListeners) {
            listener.onCountUpdate(percent);
		}
	}

	@Override
	public void onScreenShotFinished() {
		// Screenshot, preview and combine callbacks are forwarded to a single listener each, and
		// only when that field is set.
		if (mScreenShotFinishListener != null) {
			mScreenShotFinishListener.onScreenShotFinished();
		}
	}

	@Override
	public void onScreenShotProgress(int progress) {
		if (mScreenShotFinishListener != null) {
			mScreenShotFinishListener.onScreenShotProgress(progress);
		}
	}

	@Override
	public void onCombineVideoFinish() {
		if (mCombineVideoListener != null) {
			mCombineVideoListener.onCombineVideoFinish();
		}
	}

	@Override
	public void onCombineProgress(int progress) {
		if (mCombineVideoListener != null) {
			mCombineVideoListener.onCombineProgress(progress);
		}
	}

	@Override
	public void onCombineError(int errorCode) {
		if (mCombineVideoListener != null) {
			mCombineVideoListener.onCombineError(errorCode);
		}
	}

	@Override
	public void onPreviewEnd() {
		if (mScreenShotFinishListener != null) {
			mScreenShotFinishListener.onPreviewEnd();
		}
	}

	@Override
	public void onPreviewChange(Object obj) {
		if (mScreenShotFinishListener != null) {
			mScreenShotFinishListener.onPreviewChange(obj);
		}
	}

	@Override
	public void onScreenShotError(int errorCode) {
		if (mScreenShotFinishListener != null) {
			mScreenShotFinishListener.onScreenShotError(errorCode);
		}
	}

	@Override
	public void onStartLoading() {
        Logger.debug(LogTag.TAG_PLAYER, "onStartLoading");
        TLogUtil.logMessage("onStartLoading");
        List<Interceptor<Void>> interceptors = new ArrayList<>(loadingInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                // Loading moves the state to 8 except while preparing (4); targetState is
                // untouched so onEndLoading can restore it.
                if (currentState != 4) {
                    currentState = 8;
                }
                for (PlayEventListener listener : playEventListeners) {
                    listener.onStartLoading();
                }
            }
        });
        new RealInterceptionChain<Void>(interceptors).proceed();
	}

	@Override
	public boolean onEndPlayMidAD(int when) {
		Logger.debug(LogTag.TAG_PLAYER, "onEndPlayMidAD");
		TLogUtil.logMessage("onEndPlayMidAD");
		for (PlayEventListener listener : playEventListeners) {
		    listener.onEndPlayMidAD(when);
		}
		// Always returns false after notifying, like the other ad start and end callbacks below.
		return false;
	}

	@Override
	public boolean onEndPlayAD(int when) {
		Logger.debug(LogTag.TAG_PLAYER, "onEndPlayAD");
		TLogUtil.logMessage("onEndPlayAD");
		
		for (PlayEventListener listener : playEventListeners) {
            listener.onEndPlayAD(when);
		}

		return false;
	}

	@Override
	public boolean onEndPlayPostAD(int index) {

		// Post-ad end events reach listeners only when the info still has an after-video stream.
		if (sdkVideoInfo != null && sdkVideoInfo.hasAfterVideoStream()) {
		    for (PlayEventListener listener : playEventListeners) {

                listener.onEndPlayPostAD(index);
			}
		}

		return false;
	}

	@Override
	public void onRealVideoStart() {
        Logger.debug(LogTag.TAG_PLAYER, "onRealVideoStart");
        TLogUtil.logMessage("onRealVideoStart");
		// Marks the real start: the seek flag is cleared and both states become 6, whatever state
		// came before.
		playStarted = true;
		isSeekingToComplete=false;
		currentState = 6;
		targetState = 6;
			// Panorama videos get their mode applied again from getVideoQualityType and
			// getQualityLevel.
			if (sdkVideoInfo.isPanorama) {
			mediaPlayer.setPlayerMode(getVideoQualityType(), getQualityLevel());
			}
			// Unless the trial type is "time", or the info is enabled, durationMs is overwritten
			// with the player's duration, which getDuration and seekTo then use.
			if ((sdkVideoInfo.getTrial() == null || !"time".equals(sdkVideoInfo.getTrial().type)) && !sdkVideoInfo.isEnabled()) {
				sdkVideoInfo.durationMs = mediaPlayer.getDuration();
			}
            for (PlayEventListener listener : playEventListeners) {
                listener.onRealVideoStart();
			}
	}

	@Override
	public synchronized void onVideoInfoSuccess(SdkVideoInfo sdkVideoInfo) {
        Logger.debug(LogTag.TAG_PLAYER, "onGetVideoInfoSuccess, 播放信息获取成功");
        TLogUtil.logMessage("播放信息获取成功");

		TimeTrace.mark("RequestDone");

		// Info arriving after stop (11) or release (10) is dropped, so a request that finishes
		// after the user stopped cannot start playback.
		if (currentState == 11 || currentState == 10) {
			Logger.debug(LogTag.TAG_PLAYER, "onGetVideoInfoSuccess, 播放信息获取成功但播放器已被停止！");
			return;
		}

		// The same object is shared with mediaPlayer, so later changes, such as totalTime or
		// durationMs, are seen by both.
		this.sdkVideoInfo = sdkVideoInfo;
		mediaPlayer.videoInfo = sdkVideoInfo;
        // Copies info flags onto the player: isLive from vrDisabled, isDrm from either DRM flag,
        // offline from isPanorama, and streamType from playVideoInfo.
        final boolean islive = sdkVideoInfo.vrDisabled;
		final boolean isDrm = sdkVideoInfo.isCopyrightDrm || sdkVideoInfo.isChinaDrm;
		final boolean isPanorama=sdkVideoInfo.isPanorama;
        final int streamType = playVideoInfo.streamType;
        mediaPlayer.isLive = islive;
        mediaPlayer.isDrm = isDrm;
        mediaPlayer.suspended = false;
        // suspended was set to false on the previous line, so this always sets Profile.logEnabled
        // to false.
        Profile.logEnabled = mediaPlayer.suspended;
        mediaPlayer.offline = isPanorama;
        mediaPlayer.streamType = streamType;
        // State 2 is what startInternal needs in order to begin preparing at the end of this
        // method.
        currentState = 2;


        if (null != mPlayTimeTrack) {
            PlayTimeTrack track = mPlayTimeTrack;
            Logger.debug("PlayTimeTrack", "--------------------- onBeforeVideoInfoGetted ---------------------");
            track.videoGettedTime = PlayTimeTrack.currentTime();
            Logger.debug("PlayTimeTrack", "videoGettedTime ---------> " + track.videoGettedTime);
            // beforeVideoGettedCost is computed only while it is still 0, so the first info
            // success on a track fixes it; reset() in playVideoInternal can clear it.
            if (track.beforeVideoGettedCost == 0L) {
                track.beforeVideoGettedCost = track.videoGettedTime - track.requestStartTime;
                Logger.debug("PlayTimeTrack", "D_before_videogeted ---------> " + track.beforeVideoGettedCost);
            }
        }
        // Listeners see the new info before timeout properties are built and before any video-info
        // interceptor runs.
        for (PlayEventListener listener : playEventListeners) {
            listener.onVideoInfoSuccess(sdkVideoInfo);
			}

		// The property map is cleared and rebuilt only when useUplayer is false; otherwise
		// mediaPlayer keeps whatever map it had.
		if (!mediaPlayer.useUplayer) {
			playerTimeoutProperty.clear();
			// 本地缓存视频
            if (playVideoInfo != null && "local".equals(this.sdkVideoInfo.getNetType())) {
                if(this.sdkVideoInfo!=null && this.sdkVideoInfo.hasValidQuality()) {
                    if (!this.sdkVideoInfo.isEnabled()) {
                        String key_timeout = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNamespace(this.sdkVideoInfo.vrDisabled),"key_timeout_local_ad","1");
                        String cdn_timeout = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNamespace(this.sdkVideoInfo.vrDisabled),"cdn_timeout_local_ad","1");
                        String read_timeout = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNamespace(this.sdkVideoInfo.vrDisabled),"cdn_read_timeout_local_ad","1");
                        playerTimeoutProperty.put(1,key_timeout);
                        playerTimeoutProperty.put(2,cdn_timeout);
                        playerTimeoutProperty.put(3,read_timeout);
                        Logger.debug(LogTag.TAG_PLAYER, "local cached pre_ad" + " key_timeout" + key_timeout + "  cdn_timeout--" + cdn_timeout + "cdn_read_timeout" + read_timeout);
                    }
                }
            }

            try {
                VpmProxy.isEnabled();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Key 62 is always "0" in this branch.
            playerTimeoutProperty.put(62, "0");

            // Key 63 is written only when a context exists; without one the key stays absent after
            // the clear.
            if (context != null) {
                // A parseable v2 bucket list takes priority and uses the modulo-10 test; a missing
                // or malformed list falls back to the percentage rule below.
                int[] bucketsV2 = parseBucketList(OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNamespace(this.sdkVideoInfo.vrDisabled),"enabled_user_buckets_v2", null));
                if (bucketsV2 != null) {
                    String hit = hitBucket(UtProxy.getInstance().utdid, bucketsV2);
                    Logger.debug(simpleName, "hitAdaptiveSpeedV2:" + hit);
                    playerTimeoutProperty.put(63, hit);
                } else {
                    String hit = "0";
                    String enabled_user_buckets = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNamespace(this.sdkVideoInfo.vrDisabled),"enabled_user_buckets", "0");
                    int buckets = 0;
                    try {
                        // A non-numeric percentage leaves buckets at 0, so no user hits.
                        buckets = Integer.parseInt(enabled_user_buckets);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String utdid = UtProxy.getInstance().utdid;
                    // 按百分比折算为64个字符中的前若干个
                    int max_user_buckets = buckets * 64 / 100;
                    // Example: 50 percent gives 50*64/100 = 32, so ids whose fourth-from-last
                    // character has index 0 to 31 hit. Integer division makes 1 percent give 0, so
                    // nobody hits, while 100 percent covers all 64 characters.
                    if (utdid != null && utdid.length() > 4 && max_user_buckets > 0) {
                        int chartat = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(utdid.charAt(utdid.length() - 4));
                        if (chartat >= 0 && chartat < max_user_buckets) {
                            hit = "1";
                        }
                    }
                    Logger.debug(simpleName, "hitAdaptiveSpeed:" + hit);
                    playerTimeoutProperty.put(63, hit);
                }

            }
            // Key 91 comes from config.extras under ENABLE_REPORT_BUFFERSET, defaulting to "0".
            playerTimeoutProperty.put(91, config.extras.getString("ENABLE_REPORT_BUFFERSET", "0"));
			// The map is handed over by reference; this is a ConcurrentHashMap that the next video
			// clears and refills in place.
			mediaPlayer.playerTimeoutProperty = playerTimeoutProperty;
		} 

        Logger.debug(LogTag.TAG_PLAYER, "onGetVideoInfoSuccess, 播放信息获取成功+1");
		TimeTrace.mark("VideoInfoGettedDone");
        // Video-info interceptors run before the final step, which records uiCost once and then
        // calls startInternal, moving state 2 to 4.
        List<Interceptor<Void>> interceptors = new ArrayList<>(videoInfoInterceptors);
        interceptors.add(new Interceptor<Void>() {
			@Override
			public void intercept(Chain<Void> chain) {
                Logger.debug(LogTag.TAG_PLAYER, "onGetVideoInfoSuccess, 播放信息获取成功+2");
                if (null != mPlayTimeTrack) {
                    PlayTimeTrack track = mPlayTimeTrack;
                    Logger.debug("PlayTimeTrack", "--------------------- onVideoInfoGettedDone ---------------------");
                    if (track.uiCost == 0L) {
                        track.uiCost = PlayTimeTrack.currentTime() - track.videoGettedTime;
                        Logger.debug("PlayTimeTrack", "D_ui ---------> " + track.uiCost);
                    }
                }
				TimeTrace.mark("prepareAndStartPlayVideo");
				startInternal();
		}
		});
        new RealInterceptionChain<Void>(interceptors).proceed();
	}

	@Override
	public synchronized void onVideoInfoFailed(VideoRequestError errorInfo) {
		// Failures after stop or release are dropped, as successes are.
		if (currentState == 11 || currentState == 10) {
			Logger.debug(LogTag.TAG_PLAYER, "onGetVideoInfoFailed, 播放信息获取失败，二期播放器已被停止！");
		} else {
			// Info carried by the error replaces the current one only when it is non-null; both
			// states become 3, which pause and seekTo treat as invalid.
			if (errorInfo.videoInfo != null) {
				sdkVideoInfo = errorInfo.videoInfo;
			}
			currentState = 3;
            targetState = 3;
            for (PlayEventListener listener : playEventListeners) {
                listener.onVideoInfoFailed(errorInfo);
			}

		}
	}

	@Override
	public boolean onStartPlayMidAD(int when) {
		Logger.debug(LogTag.TAG_PLAYER, "onStartPlayMidAD");
		TLogUtil.logMessage("onStartPlayMidAD");
		// Mid-ad start sets state 7 without the stopped-state check that onStartPlayAD applies.
		currentState = 7;
        for (PlayEventListener listener : playEventListeners) {
            listener.onStartPlayMidAD(when);
		}
		return false;
	}

	@Override
	public boolean onStartPlayAD(int when) {
		Logger.debug(LogTag.TAG_PLAYER, "onStartPlayAD");

        Logger.debug(LogTag.TAG_PLAYER, "mCurrentState :" + currentState);

		TLogUtil.logMessage("onStartPlayAD");
        // Pre-ad start moves to state 5 and notifies only while not stopped or released.
        if (currentState != 10 && currentState != 11) {
			currentState = 5;
            for (PlayEventListener listener : playEventListeners) {
                listener.onStartPlayAD(when);
			}
		}

		return false;
	}

	@Override
	public boolean onStartPlayPostAD(int when) {
		Logger.debug(LogTag.TAG_PLAYER, "onStartPlayPostAD");
		TLogUtil.logMessage("onStartPlayPostAD");
        if (sdkVideoInfo != null && sdkVideoInfo.hasAfterVideoStream()) {
            // With quality 9 the post ad is skipped: the stream is cleared, the position set to
            // the end, and completion runs. This matches the quality-9 check in seekTo.
            if (sdkVideoInfo.currentQuality == 9) {
                sdkVideoInfo.clearAfterVideoStream();
                sdkVideoInfo.totalTime = sdkVideoInfo.durationMs;
                onCompletion(null);
            } else {
                for (PlayEventListener listener : playEventListeners) {
                    listener.onStartPlayPostAD(when);
					}
				}
			}
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.debug(LogTag.TAG_PLAYER, "onVideoSizeChanged:" + width + "x" + height);
        TLogUtil.logMessage("onVideoSizeChanged:" + width + "x" + height);
        // Size changes are ignored when currentQuality is 9; otherwise the display size is set on
        // the player before listeners hear of it.
        if (sdkVideoInfo.currentQuality != 9) {
            mediaPlayer.setDisplaySize(width, height);
            for (PlayEventListener listener : playEventListeners) {
                listener.onVideoSizeChanged(mp, width, height);
            }
	}

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
        Logger.debug(LogTag.TAG_PLAYER, "onSeekComplete");
        TLogUtil.logMessage("onSeekComplete");
        // Clearing the flag lets onCurrentPositionUpdate accept positions again.
        isSeekingToComplete = false;
		for (PlayEventListener listener : playEventListeners) {
            listener.onSeekComplete(mp);
	}

	}

	@Override
	public void onSpeedUpdate(int speed) {
		for (PlayEventListener listener : playEventListeners) {
			listener.onSpeedUpdate(speed);
		}
	}

	@Override
	public void onTimeOut() {
		for (PlayEventListener listener : playEventListeners) {
            listener.onTimeOut();
	}

	}

	@Override
	public void onInfo(int what, int extra, int percent, Object data, long speed) {
		for (PlayStatisticListener listener : statisticListeners) {
			listener.onInfo(what, extra, percent, data, speed);
		
	}
	}

	@Override
	public void onVideoIndexUpdate(int sessionID, int idx) {
		for (PlayStatisticListener listener : statisticListeners) {
			listener.onVideoIndexUpdate(sessionID, idx);
	}
	}

	@Override
	public void onVideoRealIpUpdate(int sessionID, int ip) {
		for (PlayStatisticListener listener : statisticListeners) {
			listener.onVideoRealIpUpdate(sessionID, ip);	
		}
		}

		@Override
		public void onVideoConnectDelay(int delay) {
			for (PlayStatisticListener listener : statisticListeners) {
				listener.onVideoConnectDelay(delay);	
			}

	}

		@Override
		public void onAdConnectDelay(int delay) {
			for (PlayStatisticListener listener : statisticListeners) {
				listener.onAdConnectDelay(delay);
	}

	}

		@Override
		public void onAd302Delay(int delay) {
			for (PlayStatisticListener listener : statisticListeners) {
				listener.onAd302Delay(delay);	
			}
		}

    @Override
    public void onVideo302Delay(int delay) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onVideo302Delay(delay);
}
	}

    @Override
    public void onDropVideoFrames(int droppedFrames) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onDropVideoFrames(droppedFrames);
}
	}

		@Override
		public void onQualitySmoothChangeFail() {
			for (PlayEventListener listener : playEventListeners) {
	            listener.onQualitySmoothChangeFail();	
	        }
		
	}
		@Override
		public void onQualityChangeSuccess() {
			// A quality switch reapplies any stored nonzero speed and the panorama mode to the
			// player before notifying listeners.
			if(playSpeed!=0.0){
				mediaPlayer.setPlaySpeed(playSpeed);
			}
			if(sdkVideoInfo.isPanorama){
				mediaPlayer.setPlayerMode(getVideoQualityType(), getQualityLevel());
			}
			for (PlayEventListener listener : playEventListeners) {
				listener.onQualityChangeSuccess();
	    }
	}

		@Override
		public void onNotifyChangeVideoQuality() {
			for (PlayEventListener listener : playEventListeners) {
				listener.onNotifyChangeVideoQuality();
			}
		}

		@Override
		public void onReceivePlayByPreload(String value) {
			for (PlayStatisticListener listener : statisticListeners) {
				listener.onReceivePlayByPreload(value);	
			}
		}

		@Override
		public void onIsInitial(int isInitial) {
			for (PlayStatisticListener listener : statisticListeners) {
				listener.onIsInitial(isInitial);
			}
		}

		@Override
		public void onVideoCurrentIndexUpdate(int idx) {
			for (PlayStatisticListener listener : statisticListeners) {
				listener.onVideoCurrentIndexUpdate(idx);	
			}
		}

		@Override
		public void onStartLoading(Object type) {
			for (PlayStatisticListener listener : statisticListeners) {
				listener.onStartLoading(type);
			}
		}
		@Override
		public void onVideoSliceStart(int a, int b) {
			for (PlayEventListener listener : playEventListeners) {
				listener.onVideoSliceStart(a, b);
			}
		}
		@Override
		public void onVideoSliceEnd(int a, int b) {
			for (PlayEventListener listener : playEventListeners) {
				listener.onVideoSliceEnd(a, b);
			}
		}

	@Override
	public void onCdnSwitch() {
		for (PlayStatisticListener listener : statisticListeners) {
			listener.onCdnSwitch();
	}
	}

	@Override
	public void onCpuUsage(int a) {
		  for (PlayStatisticListener listener : statisticListeners) {
	            listener.onCpuUsage(a);	
	        }
	 }

	@Override
	public final void destroy() {
		Logger.error(LogTag.TAG_PLAYER, "BasePlayerImpl, destroy");
		TLogUtil.logMessage("destroy");
		// Only the main-looper handler's queue is emptied here.
		handler.removeCallbacksAndMessages(null);
		// Notifies onPlaybackRelease and then empties both listener lists, so later player events
		// reach no listener unless new ones are added.
		onPlaybackRelease();
		Logger.error(LogTag.TAG_PLAYER, "BasePlayerImpl, destroy finished");
	}

    @Override
    public final PlayTimeTrack getPlayTimeTrack(){
        return mPlayTimeTrack;
    }

}
