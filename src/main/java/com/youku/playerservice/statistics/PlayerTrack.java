/*
 * Collects playback statistics for one Player. The constructor starts a dedicated handler thread
 * and registers one listener object for both player events and play statistics. Each callback
 * snapshots player state on the calling thread, then posts a runnable to that thread. There the
 * runnable updates the current Track (view, error, impairment, one-change and play-time records)
 * or commits reports, so this bookkeeping runs serialized in arrival order. Each new request
 * closes out the previous Track as a switch and replaces it and the session id; the other posted
 * handlers dereference track directly, so onNewRequest must run before them. On release a last
 * switch is recorded and the thread quits, and an optional heartbeat, enabled by remote config, is
 * sent from position updates.
 */
package com.youku.playerservice.statistics;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.player.util.Logger;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.PlayStatisticListener;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.SimplePlayerAllEventListener;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.data.Impairment;
import com.youku.playerservice.statistics.proxy.VpmProxy;
import com.youku.playerservice.statistics.track.OneChangeTrack;
import com.youku.playerservice.util.MappingTable;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.SessionUnitil;
import com.youku.playerservice.util.TLogUtil;
import com.youku.playerservice.util.Util;
import com.youku.playerservice.util.concurrent.Callable;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.PlayerErrorMsg;
import com.youku.uplayer.PlayerLoadingEndMsg;
import com.youku.uplayer.PlayerLoadingMsg;

import java.util.HashMap;
import java.util.Map;

public class PlayerTrack{
    Player player;

    /**
     * Replaced by a new Track on every onNewRequest; the posted runnables read and write it on
     * trackThread.
     */
    public Track track;

    /**
     * Null when the enable_heartbeat config value is not exactly "true"; every use checks for null
     * first.
     */
    HeartBeatReporter heartBeatReporter;

    Context context;

    private Activity activity;

    /**
     * Sampled on each onNewRequest; onGetVideoInfoFailed turns false into network state 29200 and
     * true into 0.
     */
    boolean networkAvailable;

    /**
     * Queried by isAdShowing; while it is null, ads are treated as not showing.
     */
    private Callable<String> adStateProvider;

    /**
     * trackThread is a field initializer, so it already exists here, and it must be started before
     * getLooper can return a looper for trackHandler. The same listener is registered twice, as
     * event listener and, through the cast, as statistic listener. The heartbeat reporter is built
     * only when the config value, whose default is "true", equals "true" exactly.
     */
    public PlayerTrack(Activity activity, Player player) {
        trackThread.start();
        trackHandler = new Handler(trackThread.getLooper());
        this.player = player;
        this.activity = activity;
        context = activity.getApplicationContext();
        this.player.addPlayerEventListener(eventListener);
        this.player.setPlayStatisticListener((PlayStatisticListener) eventListener);
        String config = OrangeConfigProxy.getInstance().getConfig("player_common_config", "enable_heartbeat", "true");
        if (config.equals("true")) {
            heartBeatReporter = new HeartBeatReporter(player);
        }
    }

    /**
     * Asks the provider with the key "isAdShowing" and treats a case-insensitive "true" as
     * showing; any other answer, null included, or a missing provider gives false.
     */
    final boolean isAdShowing() {
        if (adStateProvider != null) {
            String str = adStateProvider.call("isAdShowing");
            return "true".equalsIgnoreCase(str);
        }
        return false;
    }

    /**
     * Set by the first pre-ad start (info 8001) and cleared by the real-video start (info 8002),
     * so the start cost is parsed only once per ad sequence.
     */
    boolean preAdReported;

    /**
     * Every player callback lands in this object; each one posts its work to trackHandler. The
     * initializer runs before the constructor body, but its methods touch trackHandler only when
     * called, which happens after the constructor has assigned it.
     */
    SimplePlayerAllEventListener eventListener = (new SimplePlayerAllEventListener() {
        // Maps a request error to the playCode string: the ten listed codes and non-positive codes
        // fall back to the given code, 40000–49999 is kept as is, and any other positive value is
        // offset by 20000. For example 45000 gives "45000", 500 gives "20500", and 1010 gives the
        // passed code. A null error also returns the passed code.
        private String getErrorCode(String code, VideoRequestError error) {
            Logger.debug(DEBUG_TAG, "getErrorCode code=" + (code != null ? code : ""));
            String errorCode;
            if (error != null) {
                int value = error.errorCode;
                Logger.debug(DEBUG_TAG, "getError code=" + value);
                if (value == 1010 || value == 2004 || value == 1002 || value == 1006 || value == 1007
                        || value == 1009 || value == 1111 || value == 3001 || value == 1023 || value == 30000) {
                    errorCode = null;
                } else if (value >= 40000 && value < 50000) {
                    errorCode = String.valueOf(value);
                } else if (value > 0) {
                    value += 20000;
                    errorCode = String.valueOf(value);
                } else {
                    errorCode = null;
                }
            } else {
                errorCode = null;
            }
            return errorCode != null ? errorCode : code;
        }

        // The video info captured here is what the position-update handler later reports the seek
        // with.
        @Override
        public final void onSeekComplete(MediaPlayer mediaPlayer) {
            // Like the rest of the change bookkeeping, the seek callbacks write oneChangeTrack on
            // trackThread, in order with the position updates; the time is taken at the callback.
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            final long now = System.currentTimeMillis();
            trackHandler.post(new Runnable() {
                public final void run() {
                    OneChangeTrack oneChangeTrack = track.oneChangeTrack;
                    oneChangeTrack.seekCompleted = true;
                    oneChangeTrack.videoInfo = videoInfo;
                    // -1.0 means onSeekStart has not stored a before-position, so the cost time is
                    // only set for a seek whose start was recorded.
                    if (oneChangeTrack.positionBeforeChange != -1.0) {
                        oneChangeTrack.changeCostTime = now - oneChangeTrack.changeStartTime;
                    }
                }
            });
        }

        // Reports to the error track only when what is one of the five listed codes and extra is
        // in a network range (30000–39999, 11010–11017 or 14000). For example what=1006,
        // extra=30005 is reported, while what=1006, extra=500 only commits play time. Play time is
        // committed in both cases.
        @Override
        public final void onError(MediaPlayer mediaPlayer, final int what, final int extra, final int msgCode, final Object msg) {
            // Both infos are read on the callback thread so the posted work sees the state at the
            // time of the error.
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            final PlayVideoInfo playInfo = player.getPlayVideoInfo();
            trackHandler.post(new Runnable() {
                public final void run() {
                    Logger.debug(DEBUG_TAG, "onError  what=" + what + " extra=" + extra + "， msg =" + msgCode);
                    boolean type = false;
                    switch (what) {
                        case 1006:
                        case 1010:
                        case 2004:
                        case 1023:
                        case 1111:
                            type = true;
                    }
                    boolean isNet = false;
                    if (extra >= 30000 && extra < 40000) {// 网络问题30000~40000
                        isNet = true;
                    } else if (extra >= 11010 && extra <= 11017) {
                        isNet = true;
                    } else if (extra == 14000) {
                        isNet = true;
                    }

                    if (type && isNet) {
                        Logger.debug(DEBUG_TAG, "播放器出现网络错误 MediaPlayer onError ，what=" + what
                                + "， extra=" + extra + "， msg =" + msgCode);
                        TLogUtil.logPlayFlow(context, "播放器出现网络错误",  what, extra, msgCode);
                        if (extra == 14000) {
                            // For 14000 the raw message goes into the shared error-message table
                            // instead of being parsed into the error track.
                            MappingTable.getErrorMessages().put(14000, String.valueOf(msg));
                        } else if (msg != null) {
                            PlayerErrorMsg errorMsg = PlayerErrorMsg.creat(String.valueOf(msg));
                            track.errorTrack.errorMsg = errorMsg;
                        }
                        track.handlePlayError(what, extra, playInfo, videoInfo);
                    }
                    track.commitPlayTime(videoInfo);
                }
            });
        }

        // Applies the inverse filter of the five-argument overload and reports every error except
        // the listed-code network ones. So what=1006, extra=30005 is skipped here, but what=1006,
        // extra=500 is reported. It returns false at once, while the posted work runs later on
        // trackThread.
        @Override
        public final boolean onError(MediaPlayer mediaPlayer, final int what, final int arg1) {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            final PlayVideoInfo playInfo = player.getPlayVideoInfo();
            trackHandler.post(new Runnable() {
                public final void run() {
                    Logger.debug(DEBUG_TAG, "onError  what=" + what + " extra=" + arg1);
                    TLogUtil.logMessage("播放器出现错误 MediaPlayer onError what=" + what
                            + " extra=" + arg1);
                    // Returning here skips commitPlayTime too, so what 400 leaves no record at
                    // all.
                    if (what == 400) {
                        Logger.debug(DEBUG_TAG, "MEDIA_LOADING_NO_NETWORK, do not report");
                        return;
                    }
                    boolean type = false;
                    switch (what) {
                        case 1006:
                        case 1010:
                        case 2004:
                        case 1023:
                        case 1111:
                            type = true;
                    }
                    boolean isNet = false;
                    if (arg1 >= 30000 && arg1 < 40000) {
                        isNet = true;
                    } else if (arg1 >= 11010 && arg1 <= 11017) {
                        isNet = true;
                    } else if (arg1 == 14000) {
                        isNet = true;
                    }
                    if (!type || !isNet) {
                        track.handlePlayError(what, arg1, playInfo, videoInfo);
                    }
                    track.commitPlayTime(videoInfo);
                }
            });
            return false;
        }

        // Closes the pending one-change record as successful; the failure callback below closes it
        // as failed.
        @Override
        public final void onQualityChangeSuccess() {
            trackHandler.post(new Runnable() {
                public final void run() {
                    track.commitOneChange(true);
                }
            });
        }

        @Override
        public final void onQualitySmoothChangeFail() {
            trackHandler.post(new Runnable() {
                public final void run() {
                    track.commitOneChange(false);
                }
            });
        }

        // Opens a seek record: the last whole second seen by position updates becomes the
        // before-position, which arms the -1.0 checks in onSeekComplete and the position handler.
        // The start time is taken on the callback thread, not when the runnable runs.
        @Override
        public final void onSeekStart() {
            final long now = System.currentTimeMillis();
            trackHandler.post(new Runnable() {
                public final void run() {
                    OneChangeTrack oneChangeTrack = track.oneChangeTrack;
                    oneChangeTrack.positionBeforeChange = oneChangeTrack.lastPosition;
                    oneChangeTrack.changeCostTime = 0L;
                    oneChangeTrack.seekCompleted = false;
                    oneChangeTrack.changeStartTime = now;
                }
            });
        }

        // Marks the view's play start, as onStart does.
        @Override
        public final void onPreparing() {
            trackHandler.post(new Runnable() {
                public final void run() {
                    track.vvTrack.markPlayStart();
                }
            });
        }

        // Error type, switch type and play-time track are read on the callback thread so they
        // describe the request being left, not the new one.
        @Override
        public final void onNewRequest() {
            Logger.debug(DEBUG_TAG, "onNewRequest");
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            final int code = player.getErrorType();
            final int type = player.getMediaSwitchType();
            final PlayTimeTrack playTimeTrack = player.getPlayTimeTrack();
            trackHandler.post(new Runnable() {
                public final void run() {
                    Logger.debug(DEBUG_TAG, "trackVideoSwitch ");
                    // track is null only before the first request. A pending track has reached
                    // real video start, so leaving it is recorded as a switch (except for playType
                    // 3) and its play time is closed.
                    if (track != null && track.isPending) {
                        if (player.getPlayParams().playType != 3) {
                            trackPlaySwitch(false, type, code, videoInfo.playVideoInfo, videoInfo);
                        }
                        track.commitPlayTime(videoInfo);
                    }
                    // From here every later callback writes into the new Track and session;
                    // isPending stays false until onRealVideoStart sets it.
                    track = new Track(context, player, PlayerTrack.this);
                    SessionUnitil.sessionId = SessionUnitil.createSessionId();
                    track.isPending = false;
                    // Monotonic time in milliseconds; onRealVideoStart subtracts it on the same
                    // clock to get startDuration.
                    track.vvTrack.vvStartTime = System.nanoTime() / 1000000L;
                    networkAvailable = Util.isNetworkAvailable(context);
                    VVTrack vvTrack = track.vvTrack;
                    // A nonzero pauseTime is turned into an elapsed duration and then cleared, so
                    // it is counted once.
                    if (vvTrack.pauseTime != 0L) {
                        vvTrack.pauseDuration = System.currentTimeMillis() - vvTrack.pauseTime;
                        vvTrack.pauseTime = 0L;
                    }
                    // The null check uses the snapshot, but the request time is written to the
                    // PlayTimeTrack fetched from the player again on this thread.
                    if (playTimeTrack != null) {
                        PlayTimeTrack requestTrack = player.getPlayTimeTrack();
                        Logger.debug("PlayTimeTrack", "--------------------- onPlayRequest ---------------------");
                        requestTrack.playRequestTime = PlayTimeTrack.nowMillis();
                        Logger.debug("PlayTimeTrack", "startPlayRequest ----> " + requestTrack.playRequestTime);
                        Logger.debug("SysTimeTrace", "onPlayRequest");
                    }
                }
            });
        }

        // The final switch is posted with isBack true, so it is labelled as a return rather than
        // an episode change.
        @Override
        public final void onRelease() {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            final PlayVideoInfo playInfo = player.getPlayVideoInfo();
            final int code = player.getErrorType();
            final int type = player.getMediaSwitchType();
            trackHandler.post(new Runnable() {
                public final void run() {
                    trackPlaySwitch(true, type, code, playInfo, videoInfo);
                }
            });
            // quitSafely, available from API 18, still runs messages already due, including the
            // switch record just posted. quit discards pending messages. After either one, later
            // posts to trackHandler are not run.
            try {
                if (Build.VERSION.SDK_INT >= 18){
                    trackThread.quitSafely();
                }else {
                    trackThread.quit();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The playCode stored in the extras comes from getErrorCode, so for example error 500 is
        // reported as "20500".
        @Override
        public final void onGetVideoInfoFailed(final VideoRequestError error) {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            final PlayVideoInfo playInfo = player.getPlayVideoInfo();
            trackHandler.post(new Runnable() {
                public final void run() {
                    String code = Integer.toString(error.errorCode);
                    int networkState = networkAvailable ? 0 : 29200;
                    playInfo.extras.putString("playCode", getErrorCode(code, error));
                    track.trackError(playInfo, videoInfo, new TrackVpmErrorInfo(error, networkState));
                    // Marking the Track as tracked stops onRealVideoStart from also sending a
                    // play-start record for it.
                    track.isTracking = true;
                }
            });
        }

        // Runs the heartbeat check first, then a pending seek commit, then the whole-second
        // bookkeeping; the seek commit must see lastPosition before this update changes it.
        @Override
        public final void onCurrentPositionUpdate(final int position, final int duration) {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (heartBeatReporter != null) {
                        HeartBeatReporter reporter = heartBeatReporter;
                        // heartbeat is sent at most once per report interval
                        if (System.currentTimeMillis() - reporter.lastReportTime >= reporter.reportInterval) {
                            reporter.lastReportTime = System.currentTimeMillis();
                            Map<String, String> dimensions = new HashMap<>();
                            // No measures are added, so the heartbeat carries dimensions only.
                            HashMap<String, Double> measures = new HashMap<>();
                            String format = MappingTable.getFormat(reporter.player.getVideoInfo().format);
                            dimensions.put("vid", reporter.player.getVideoInfo().vid);
                            dimensions.put("playWay", reporter.player.getVideoInfo().isLocal() ? "local" : "net");
                            dimensions.put("isRTMPE", "" + reporter.player.getVideoInfo().isRTMPE);
                            dimensions.put("isP2P", "false");
                            dimensions.put("memberType", reporter.isVip ? "vip" : "n/a");
                            dimensions.put("isLogin", "" + reporter.isLogin);
                            // MappingTable.getFormat returns "-1" for an unmapped format, and then
                            // the raw numeric format is sent instead.
                            dimensions.put("format", "-1".equals(format) ? "" + reporter.player.getVideoInfo().format : format);
                            dimensions.put("videoType", reporter.player.getVideoInfo().getVideoType());
                            dimensions.put("netWorkIncome", "" + reporter.netWorkIncome);
                            dimensions.put("AASC_Enabled", "" + reporter.aascEnabled);
                            dimensions.put("netWorkSpeed", reporter.netWorkSpeed);
                            VpmProxy.commitHeartBeat(dimensions, measures);
                        }
                    }
                    OneChangeTrack oneChangeTrack = track.oneChangeTrack;
                    // The position is reduced to whole seconds, for example 80500 becomes 80.
                    int second = position / 1000;
                    // Commits one change record only after a seek has both started and completed.
                    // For example, a seek from second 12 to a position of 80500 reports before
                    // 12.0 and after 80.0, with the cost measured between onSeekStart and
                    // onSeekComplete.
                    if (oneChangeTrack.seekCompleted && oneChangeTrack.positionBeforeChange != -1.0) {
                        SdkVideoInfo videoInfo = oneChangeTrack.videoInfo;
                        double before = oneChangeTrack.positionBeforeChange;
                        double after = second;
                        double timeConsume = oneChangeTrack.changeCostTime;
                        if (videoInfo == null) {
                            com.youku.upsplayer.util.Logger.e("", "commit oneChange --> videoInfo is null.");
                        } else {
                            // costTime is computed but not put into either map below.
                            oneChangeTrack.costTime = System.nanoTime() / 1000000L - oneChangeTrack.startTime;
                            Map<String, String> extInfo = new HashMap<>();
                            extInfo.put("mediaType", "" + MotuMediaType.VOD.c);
                            extInfo.put("changeStateBefore", String.valueOf(before));
                            extInfo.put("changeStateAfter", String.valueOf(after));
                            extInfo.put("videoCode", "" + TrackUtil.getVideoParams(videoInfo).videoCode);
                            extInfo.put("videoFormat", TrackUtil.getVideoFormat(videoInfo.format, videoInfo.streamType));
                            extInfo.put("changeType", "2");
                            extInfo.put("playWay", videoInfo.isLocal() ? "local" : videoInfo.getPlayWay());
                            extInfo.put("decodingType", TrackUtil.getDecodingType(videoInfo));
                            extInfo.put("vid", videoInfo.vid);
                            extInfo.put("psid", videoInfo.getPsid());
                            extInfo.put("VPMIndex", "" + oneChangeTrack.vpmIndex);
                            com.youku.upsplayer.util.Logger.d(OneChangeTrack.TAG,
                                    "trackVpmCommitOneChangeStatistics----> extInfoData :" + extInfo.toString());
                            Map<String, Double> extStatistics = new HashMap<>();
                            extStatistics.put("timeConsume", timeConsume);
                            extStatistics.put("videoPlayDuration", (double) videoInfo.duration);
                            extStatistics.put("videoFrameRate", oneChangeTrack.videoFrameRate);
                            extStatistics.put("avgVideoBitrate", oneChangeTrack.avgVideoBitrate);
                            // playTime counts distinct seconds seen (see below) and is multiplied
                            // by 1000 here.
                            extStatistics.put("PlayTime", oneChangeTrack.playTime * 1000.0);
                            extStatistics.put("currentPosition", oneChangeTrack.currentPosition);
                            com.youku.upsplayer.util.Logger.d(OneChangeTrack.TAG,
                                    "trackVpmCommitOneChangeStatistics----> extStatisticsData :" + extStatistics.toString());
                            VpmProxy.commitOneChange(extInfo, extStatistics);
                        }
                        // Resetting to -1.0 makes the record commit once per seek; later updates
                        // skip it until the next onSeekStart.
                        oneChangeTrack.seekCompleted = false;
                        oneChangeTrack.positionBeforeChange = -1.0;
                        oneChangeTrack.changeCostTime = 0L;
                    }
                    // playTime grows by one each time the whole second changes, so several updates
                    // within one second count once, and a seek jump also counts as one.
                    if (oneChangeTrack.lastPosition != second) {
                        oneChangeTrack.lastPosition = second;
                        oneChangeTrack.playTime += 1.0;
                    }
                }
            });
        }

        // Stores the segment index currently playing on the view track.
        @Override
        public final void onVideoCurrentIndexUpdate(final int index) {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "onVideoCurrentIndexUpdate ------> " + index);
                    track.vvTrack.setSegmentIndex(index);
                }
            });
        }

        // Only sets the isCached flag on the current Track.
        @Override
        public void onCdnSwitch() {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "setOnCdnSwitchListener ------> onCdnSwitch");
                    track.isCached = true;
                }
            });
        }

        // Only sets the isSeeking flag on the current Track; preloadKey is not recorded.
        @Override
        public final void onReceivePlayByPreload(String preloadKey) {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "OnPreLoadPlayListener");
                    track.isSeeking = true;
                }
            });
        }

        // Video info is read on trackThread here, not snapshotted. When it is null, neither the
        // dotted-string ip in ext nor the view track's ip list is updated.
        @Override
        public final void onVideoRealIpUpdate(final int segment, final int ip) {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "onVideoRealIpUpdate:" + segment + "  " + ip);
                    TLogUtil.logMessage("视频播放第" + segment + "分片，ip ：" + ip);
                    SdkVideoInfo videoInfo = player.getVideoInfo();
                    if (videoInfo != null) {
                        videoInfo.ext = PlayerUtil.intToIp(ip);
                        track.vvTrack.addIp(segment, ip);
                    }
                }
            });
        }

        // A timeout closes the current play time with the info captured at the callback.
        @Override
        public final void onTimeOut() {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            trackHandler.post(new Runnable() {
                public final void run() {
                    track.commitPlayTime(videoInfo);
                }
            });
        }

        // Handles the loop-play, heartbeat and start-cost info codes; any other what value is only
        // logged.
        @Override
        public final void onInfo(final int what, final int arg1, final int arg2, final Object msg,final long native_MainThread) {
            final PlayVideoInfo videoInfo = player.getPlayVideoInfo();
            // The loop counter in the extras grows on every info event, whatever what is, and the
            // update happens on the callback thread before posting.
            int loopIndex = videoInfo.extras.getInt(KEY_LOOP_PLAY_INDEX) + 1;
            videoInfo.extras.putInt(KEY_LOOP_PLAY_INDEX, loopIndex);
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "onInfo:" + what + " arg1:" + arg1 + " arg2:" + arg2 + " obj:" + msg+ " native_MainThread:" + native_MainThread);
                    switch (what) {
                        case 3200:
                            Logger.debug(DEBUG_TAG, "MEDIA_INFO_LOOP_PLAY is received " + msg);
                            // Each loop is treated as a new view. These calls post their own
                            // runnables, which run after this one finishes, so the new Track
                            // exists before the start handler uses it.
                            eventListener.onNewRequest();
                            eventListener.onRealVideoStart();
                            break;
                        case 60001:
                            Logger.debug(DEBUG_TAG, "MEDIA_INFO_HEARTBEAT_INCOMEINTERVAL is received " + arg1);
                            if (heartBeatReporter != null) {
                                heartBeatReporter.netWorkIncome = arg1;
                            }
                            break;
                        case 60002:
                            Logger.debug(DEBUG_TAG, "MEDIA_INFO_HEARTBEAT_DOWNLOADSPEEDS is received " + msg);
                            if (heartBeatReporter != null) {
                                heartBeatReporter.netWorkSpeed = String.valueOf(msg);
                            }
                            break;
                        // Stores the cache and AASC flags and parses start cost only when no
                        // pre-ad was parsed. For the sequence 8001, 8001, 8002, only the first
                        // 8001 parses cost, and the 8002 then clears the flag for the next
                        // sequence.
                        case 8002:
                        {
                            Logger.debug(LogTag.TAG_TIME, "MEDIA_PREPARE_REAL_VIDEO_START obj:" + msg+ "native_MainThread:" + native_MainThread);
                            Logger.debug(LogTag.TAG_TIME, "IsPlayFromCache:" + arg1);
                            videoInfo.extras.putInt(KEY_ISPLAYFROMCACHE, arg1);
                            videoInfo.extras.putInt(KEY_ENABLEAASC, arg2);
                            if (heartBeatReporter != null) {
                                heartBeatReporter.aascEnabled = arg2;
                            }
                            if(!preAdReported){
                                track.vvTrack.setCostInfo(msg,native_MainThread);
                            }
                            preAdReported = false;
                        }
                        break;
                        case 8001:
                            Logger.debug(LogTag.TAG_TIME, "MEDIA_PREPARE_PRE_AD_START obj:"+ msg+ "native_MainThread:" + native_MainThread);
                            if(!preAdReported){ //只在前贴广告第一贴解析底层上报的埋点
                                Logger.debug(LogTag.TAG_TIME, "只在前贴广告第一贴解析底层上报的埋点");
                                track.vvTrack.setCostInfo(msg,native_MainThread);
                                preAdReported = true;
                            }
                            break;
                    }
                }
            });
        }

        // Dropped frames are forwarded as a pause on the impairment track; num is not passed on.
        @Override
        public final void onDropVideoFrames(final int num) {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    track.impairmentTrack.onPause();
                }
            });
        }

        // Keeps the parsed loading message on the error track; a null object leaves the previous
        // message in place.
        @Override
        public final void onStartLoading(final Object obj) {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "onStartLoading ----> obj:" + String.valueOf(obj));
                    if (obj != null) {
                        PlayerLoadingMsg msg = PlayerLoadingMsg.creat(String.valueOf(obj));
                        track.errorTrack.loadingMsg = msg;
                    }
                }
            });
        }

        // Loading while an ad shows is ignored, and so is loading before real video start (track
        // not pending). Loading during a seek is only flagged, so it is not opened as a stall.
        @Override
        public final void onStartLoading() {
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdShowing()) {
                        Logger.debug(DEBUG_TAG, "adv onStartLoading, just show loading.");
                        return;
                    }
                    Logger.debug(DEBUG_TAG, "onStartLoading ");
                    ImpairmentTrack impairmentTrack = track.impairmentTrack;
                    if (impairmentTrack.track.isPending) {
                        if (impairmentTrack.player.isSeeking()) {
                            impairmentTrack.loadingBySeek = true;
                        } else {
                            impairmentTrack.isLoading = true;
                            Impairment impairment = new Impairment();
                            impairment.startTime = System.nanoTime() / 1000000L;
                            impairment.position = impairmentTrack.player.getCurrentPosition();
                            // The interval is the gap since the previous stall ended; for example
                            // an end at 10000 ms and a start at 13500 ms give 3500. It stays at
                            // its default for the first stall.
                            if (impairmentTrack.impairmentCount > 0 && impairmentTrack.lastImpairment != null) {
                                impairment.interval = impairment.startTime - impairmentTrack.lastImpairment.endTime;
                            }
                            impairmentTrack.lastImpairment = impairment;
                        }
                    }
                }
            });
        }

        // Stores the end message before trackImpairment so the impairment report can use it.
        @Override
        public final void onEndLoading(final Object obj) {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "onEndLoading ");
                    Logger.debug(LogTag.TAG_PLAYER, "onEndLoading ----> obj:" + String.valueOf(obj));
                    if (obj != null) {
                        PlayerLoadingEndMsg msg = PlayerLoadingEndMsg.creat(String.valueOf(obj));
                        track.errorTrack.loadingEndMsg = msg;
                    }
                    track.impairmentTrack.trackImpairment(videoInfo);
                }
            });
        }

        @Override
        public final void onStart() {
            trackHandler.post(new Runnable() {
                public final void run() {
                    Logger.debug(DEBUG_TAG, "onStart ");
                    track.vvTrack.markPlayStart();
                }
            });
        }

        // Stops the view's play-time clock and samples frame rate and buffer duration from the
        // player at that moment.
        @Override
        public final void onStop() {
            trackHandler.post(new Runnable() {
                public final void run() {
                    track.vvTrack.pausePlayTime();
                    track.vvTrack.frameRate = player.getVideoFrameRate();
                    track.vvTrack.bufferDuration = player.getBufferDuration();
                }
            });
        }

        // Stops the play-time clock as onStop does, without sampling frame rate or buffer.
        @Override
        public final void onPause() {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            trackHandler.post(new Runnable() {
                public final void run() {
                    track.vvTrack.pausePlayTime();
                }
            });
        }

        // Fills in the start-up timing, marks the Track as pending, and sends the play-start
        // record once per Track.
        @Override
        public final void onRealVideoStart() {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "onRealVideoStart");
                    PlayTimeTrack playTimeTrack = track.playTimeTrack;
                    playTimeTrack.realVideoStartTime = PlayTimeTrack.nowMillis();
                    // Start cost is the wall time from request to first real frame; for example a
                    // request at 1000 ms and a start at 2800 ms give 1800.
                    playTimeTrack.startCostTime = playTimeTrack.realVideoStartTime - playTimeTrack.playRequestTime;
                    StringBuilder builder = new StringBuilder();
                    builder.append("启播总耗时:").append(playTimeTrack.startCostTime);
                    builder.append("\n\t\tapp总耗时:" + playTimeTrack.appCostTime);
                    builder.append("\n\t\t\t\t播放数据接口（ups）请求及解析耗时=").append(playTimeTrack.upsCostTime);
                    builder.append("\n\t\t\t\tups请求结束到调用start耗时=").append(playTimeTrack.upsToStartCostTime);
                    builder.append("\n\t\t\t\t构造m3u8耗时=").append(playTimeTrack.m3u8CostTime);
                    builder.append("\n\t\t\t\t创建内核到调用prepare耗时=").append(playTimeTrack.createToPrepareCostTime);
                    builder.append("\n\t\t播放内核总耗时:" + playTimeTrack.playerCoreCostTime)
                            .append("\n\t\t\t\tonprepare总时间=" + playTimeTrack.onPreparedCostTime)
                            .append("\n\t\t\t\t打开url建联探测流分片头耗时=" + playTimeTrack.openUrlCostTime)
                            .append("\n\t\t\t\t查找流找到解码器获取参数耗时=" + playTimeTrack.findStreamCostTime)
                            .append("\n\t\t\t\t读第一帧数据耗时=" + playTimeTrack.readFirstFrameCostTime)
                            .append("\n\t\t\t\t渲染第一帧耗时=" + playTimeTrack.renderFirstFrameCostTime);
                    Logger.debug("PlayTimeTrack", "getPlayTimeContent=" + builder.toString());
                    // From here the position, loading and switch handlers treat the view as
                    // playing.
                    track.isPending = true;
                    VVTrack vvTrack = track.vvTrack;
                    if (vvTrack.track.isPending) {
                        vvTrack.startDuration = System.nanoTime() / 1000000L - vvTrack.vvStartTime;
                        Logger.info("[Statistics-Track]VVTrack", "onRealVideoStart, start-duration=" + vvTrack.startDuration);
                    }
                    // isTracking is already set if an info-request failure was tracked, or if this
                    // start was handled before, so play start is sent at most once per Track.
                    if (!track.isTracking) {
                        if (videoInfo.playVideoInfo == null) {
                            videoInfo.playVideoInfo = track.player.getPlayVideoInfo();
                        }
                        track.vvTrack.trackPlayStart(videoInfo, videoInfo.playVideoInfo);
                        track.isTracking = true;
                    }
					// This log is sent on every real video start, including repeated ones for the
					// same Track.
					AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, videoInfo.antiTheaftBean);
                }
            });
        }

        // Completion closes the current play time with the info captured at the callback.
        @Override
        public final void onRealVideoCompletion() {
            final SdkVideoInfo videoInfo = player.getVideoInfo();
            trackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(DEBUG_TAG, "onRealVideoCompletion ");
                    track.commitPlayTime(videoInfo);
                }
            });
        }

    });

    /**
     * Keys in the PlayVideoInfo extras written by onInfo; the loop index is read and incremented
     * there.
     */
    private static final String KEY_ISPLAYFROMCACHE = "isPlayFromCache";

    private static final String KEY_ENABLEAASC = "enableAASC";
    private static final String KEY_LOOP_PLAY_INDEX = "loopPlayIndex";

    /**
     * Log tag used by the callbacks above.
     */
    private static final String DEBUG_TAG = "[Statistics-Track]PlayerTrack";

    /**
     * The single thread that serializes all Track updates posted by the listener.
     */
    final HandlerThread trackThread = new HandlerThread("PlayerTrack-Thread");

    final Handler trackHandler;

    /**
     * Records leaving the current view as a playCode in the extras; nothing happens when track is
     * null. Switch types 0 and 1 give -998. Otherwise an ad showing gives -995, then a view not
     * yet started gives -997, and a playing view gives -993 for error type 1, -994 for error type
     * 2 or -991 for any other.
     */
    public final void trackPlaySwitch(boolean isBack, int mediaSwitch, int errorType, PlayVideoInfo videoInfo, SdkVideoInfo sdkVideoInfo) {
        if(track!=null){
            // isBack chooses the label: true when called from onRelease, false from onNewRequest.
            videoInfo.extras.putString("playVideoInfo",isBack?"返回":"切集");
            boolean isLocalBack = false;
            switch (mediaSwitch) {
                case 0:
                case 1:
                    isLocalBack = true;
            }
            ErrorTrack errorTrack = track.errorTrack;
            // A loading that had started gets its elapsed time up to this switch.
            if (errorTrack.loadingStartTime > 0) { //加载时间
                errorTrack.loadingBackTime = System.nanoTime() / 1000000L - errorTrack.loadingStartTime;
            }
            if (isLocalBack) {
                videoInfo.extras.putString("playCode",-998+"");
                track.trackError(videoInfo, sdkVideoInfo, null);
            } else {
                // The ad case does not return, so one of the codes below is also written and
                // tracked after -995, overwriting playCode.
                if (isAdShowing()) {
                    videoInfo.extras.putString("playCode",-995+"");
                    track.trackError(videoInfo, sdkVideoInfo, null);
                }
                if (!track.isPending) {
                    videoInfo.extras.putString("playCode",-997+"");
                    track.trackError(videoInfo, sdkVideoInfo, null);
                } else { //播放中返回
                    int playCode;
                    // For example errorType 2 while playing gives -994, followed by a play-time
                    // commit.
                    switch (errorType) {
                        case 2:
                        case 1:
                            playCode = errorType == 1 ? -993 : -994;
                            break;
                        default:
                            playCode = -991;
                            break;
                    }
                    videoInfo.extras.putString("playCode",playCode+"");
                    track.trackError(videoInfo, sdkVideoInfo, null);
                    track.commitPlayTime(sdkVideoInfo);
                }
            }
        }
    }

}
