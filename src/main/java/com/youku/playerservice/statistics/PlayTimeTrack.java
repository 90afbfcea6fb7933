/*
 * Records in-app playback timings in milliseconds from System.nanoTime, so the values can be
 * subtracted from one another but are not wall-clock dates. start marks the play start and turns
 * tracking on. onStartReqUps and onEndReqUps bracket a UPS request, and the cost of the first
 * completed request is kept in upsUrlReqTime.
 */
package com.youku.playerservice.statistics;

import com.youku.player.util.Logger;
import com.youku.upsplayer.module.UpsTimeTraceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 端内时间统计
 */
public class PlayTimeTrack {

    String playCode;
    String playUrl;
    String userId;
    String psid;
    String cdnName;
    String videoId;

    public long firstFrameTime;
    public long dnsTime;
    public long tcpTime;
    public long netConnectTime;
    public long httpTime;
    public long readyTime;
    public long firstPacketTime;
    public long renderTime;
    long seekEndTime;
    public long stopTime;
    public UpsTimeTraceBean upsTrace;
    public long startReqUpsTime2;
    public long endReqUpsTime;
    long startReqUpsTime;

    long playerInitTime;
    long videoInitTime;
    long prepareTime;
    long loadStartTime;
    long loadEndTime;
    long decodeStartTime;
    long decodeEndTime;
    long seekStartTime;
    long pauseStartTime;
    long upsUrlReqTime;
    long bufferStartTime;
    long bufferEndTime;
    public long startTime;
    long resumeTime;
    long totalPlayTime;
    public long playTime = 0;
    public long lastSeekTime = 0;
    long bufferTotalTime;
    /* the media player's prepare: when it began, how long it took, and from the play's start */
    public long playStartTime;
    public long ignoredDuration;
    public long prepareRequestTime;
    public long preparePlayerStartTime;
    public long preparePlayerCost;
    public long prepareDoneDuration;
    public long createPrepareDuration;

    private boolean isTracking = false;
    long lastStepTime = 0;

    private Map<String, Long> startTimes = new HashMap<String, Long>();
    private Map<String, Long> endTimes = new HashMap<String, Long>();

    public static long nowMillis() {
        return System.nanoTime() / 1000000;
    }

    /** The same clock as {@link #nowMillis()}. */
    public static long currentTime() {
        return nowMillis();
    }

    /** Starts the track: the play's start time is now. */
    public final void start() {
        startTime = currentTime();
        isTracking = true;
    }

    /**
     * 开始请求ups接口
     */
    public final void onStartReqUps() {
        Logger.debug("PlayTimeTrack", "--------------------- onStartReqUps ---------------------");
        // End is set equal to start, so the measured span stays 0 until onEndReqUps runs.
        startReqUpsTime2 = nowMillis();
        endReqUpsTime = startReqUpsTime2;
        Logger.debug("PlayTimeTrack", "startReqUpsTime --------->" + startReqUpsTime2 + " / endReqUpsTime :" + endReqUpsTime);
        Logger.debug("SysTimeTrace", "onStartReqUps");
    }

    /**
     * 完成ups接口请求
     */
    public final void onEndReqUps() {
        Logger.debug("PlayTimeTrack", "--------------------- onEndReqUps ---------------------");
        // Without a prior onStartReqUps the start is 0, so the first cost would equal the raw
        // clock value.
        endReqUpsTime = nowMillis();
        Logger.debug("PlayTimeTrack", "endReqUpsTime ---------> " + endReqUpsTime);
        // 只记录第一次请求耗时
        if (upsUrlReqTime == 0) {
            // Example: start 1000 and end 1250 give 250. Later requests still move endReqUpsTime
            // but leave this cost alone, unless the first cost came out as 0, in which case the
            // next request's cost is taken.
            upsUrlReqTime = endReqUpsTime - startReqUpsTime2;
            Logger.debug("PlayTimeTrack", "ups_url_req_times ---------> " + upsUrlReqTime);
            Logger.debug("SysTimeTrace", "onEndReqUps");
        }
    }
}
