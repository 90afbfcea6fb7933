/*
 * Builds and sends the per-play statistics reports: a begin report when playback starts and an end
 * report when it finishes, each with a VOD shape and a live shape, passed to
 * VpmProxy.reportOnePlay and logged through TrackUtil. Between those calls, callers feed in state.
 * setCostInfo parses native stage timings, addIp and setSegmentIndex choose the segment whose URL
 * and IP are reported, and markPlayStart and pausePlayTime add up watched milliseconds.
 * trackPlayStart fills timeCosts and cdnUrlReqCost, which the VOD end report reuses before it
 * clears timeCosts.
 */
package com.youku.playerservice.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;
import com.youku.player.util.Logger;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.TimeTrace;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSegItem;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.statistics.proxy.VpmProxy;
import com.youku.playerservice.util.MappingTable;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.UpsSwitch;
import com.youku.upsplayer.module.UpsTimeTraceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds the statistics state of one play. Instance fields collect timings between the begin and
 * end reports, while isFirstPlay is shared by every instance.
 */
public class VVTrack {
    protected String cdnOpenHeader;
    protected double cdnUrlReqCost;
    protected String cdnUrlReqDuration;
    private final PlayerConfig playerConfig;
    /**
     * Owning Track, which supplies the impairment counters, the CDN flag string, the pending state
     * and the vvTrack used for the begin report's URL.
     */
    final Track track;
    protected String pipeCreate;
    protected String cdnFindStreamInfo;
    public long duration;
    protected String cdnReadFirstFrame;
    protected String cdnOpenAvio;
    /**
     * Static, so it is shared across all VVTrack instances. Only trackCommitPlayKeyStatistics
     * clears it, so the first end report in the process, and any begin reports before it, carry
     * "1".
     */
    protected static boolean isFirstPlay = true;
    public long mainThreadCost = 0L;
    public long vvStartTime;
    public double frameRate = 0.0D;
    public double bufferDuration = 0.0D;
    public long initializeDuration = 0L;
    public long loadDuration = 0L;
    public long initializeCallbackDuration = 0L;
    /**
     * Start of the running play window in milliseconds. Zero means no window is open, which lets
     * markPlayStart and pausePlayTime pair up safely when called more than once.
     */
    protected long playStartTime = 0L;
    /**
     * Semicolon-joined addresses built by addIp. The VOD begin report sends only the entry before
     * the first ";".
     */
    protected String ipList = "";
    protected long dolbyTime = 0L;
    /**
     * Cost values keyed by metric name. trackPlayStart fills it, and trackCommitPlayKeyStatistics
     * copies it into the end report and then empties it.
     */
    protected HashMap<String, Double> timeCosts = new HashMap();
    /**
     * Total watched milliseconds over all closed windows. The end reports cap it at 60000000
     * before sending.
     */
    protected long playTime = 0L;
    public UpsTimeTraceBean upsTimeTrace;
    private PlayTimeTrack playTimeTrack;
    private final Player player;
    protected int errorCount = 0;
    protected int warnCount = 0;
    /**
     * Index into the current stream's segment list that getCurrentUrl reads. Both setSegmentIndex
     * and addIp update it.
     */
    protected int segmentIndex = 0;
    protected String cdnOnPrepare;
    protected String cdnOnPrepareOpen;
    protected String decodeFirstFrame;

    /**
     * Takes the player from the PlayerTrack and reads its config once, so isVip and getUserId use
     * the config held at construction.
     */
    public VVTrack(PlayerTrack playerTrack, Track track) {
        this.player = playerTrack.player;
        this.playerConfig = this.player.getPlayerConfig();
        this.track = track;
    }

    /**
     * Parses through Double.valueOf. Any failure, including a null input, is reported with the raw
     * value and yields 0.0. For example, "12.50" gives 12.5 and "abc" gives 0.0 plus one error
     * report.
     */
    private static double toDouble(String value) {
        double result = 0.0D;
        try {
            result = Double.valueOf(value).doubleValue();
        } catch (Exception e) {
            VpmProxy.reportError("vpm", "commitPlayKeyStatistics", "01", value);
        }

        return result;
    }

    /**
     * Joins the TimeTrace log and the initialize timings, then always appends the AASC flag. With
     * an empty trace log and both durations at 0, the result is ";enableAASC:0". With log "a" and
     * durations 5 and 7, it is "a;initializeDuration:5;initializeCallbackDuration:7;enableAASC:0".
     */
    private String buildTraceTime(Bundle extras) {
        StringBuilder traceTime = new StringBuilder();
        String traceLog = TimeTrace.getTraceLog();
        if(!TextUtils.isEmpty(traceLog)) {
            traceTime.append(traceLog);
        }

        // traceLog is reused to hold the init part. It stays null unless both durations are
        // nonzero.
        traceLog = null;
        if(this.initializeDuration != 0L && this.initializeCallbackDuration != 0L) {
            StringBuilder initTrace = new StringBuilder();
            initTrace.append("initializeDuration:").append(this.initializeDuration).append(";initializeCallbackDuration:").append(this.initializeCallbackDuration);
            traceLog = initTrace.toString();
        }

        // The separator goes in only when both parts are non-empty, so there is no leading or
        // doubled ";".
        if(!TextUtils.isEmpty(traceTime.toString()) && !TextUtils.isEmpty(traceLog)) {
            traceTime.append(";");
        }

        if(!TextUtils.isEmpty(traceLog)) {
            traceTime.append(traceLog);
        }

        // The extras key includes the parentheses; a missing key gives 0.
        traceTime.append(";enableAASC:").append(extras.getInt("enableAASC()", 0));
        return traceTime.toString();
    }

    /**
     * Defaults to H264 and switches to HEVC only when the current stream is flagged H.265. A null
     * info or a null stream keeps H264.
     */
    private static MotuVideoCode getVideoCode(SdkVideoInfo mVideoInfo) {
        MotuVideoCode videoCode = MotuVideoCode.H264;
        if(mVideoInfo != null && mVideoInfo.currentStream != null && mVideoInfo.currentStream.isH265) {
            videoCode = MotuVideoCode.HEVC;
        }

        return videoCode;
    }

    /**
     * Sends the enum ordinal as a string. A null info counts as software decoding.
     */
    private static String getDecodingType(SdkVideoInfo mVideoInfo) {
        return mVideoInfo != null && mVideoInfo.hardwareDecode?String.valueOf(DecodingType.HARDWARE.ordinal()):String.valueOf(DecodingType.SOFTWARE.ordinal());
    }

    /**
     * True only when the config's user map holds the exact string "true" under "isVip".
     */
    private boolean isVip() {
        return this.playerConfig.userInfo.get("isVip").equals("true");
    }

    // Returns "" when there is no stream info or no usable segment URL, null when the segment index is out of range.
    protected final String getCurrentUrl(SdkVideoInfo mVideoInfo) {
        // Starts as "", which is also the result when the chosen segment is null or has neither
        // URL set.
        String result = "";
        if(mVideoInfo != null && mVideoInfo.currentStream != null) {
            List segList = mVideoInfo.currentStream.segments;
            if(segList != null && segList.size() > 0) {
                if(this.segmentIndex < segList.size()) {
                    StreamSegItem streamSegItem = (StreamSegItem)segList.get(this.segmentIndex);
                    if(streamSegItem != null) {
                        // The CDN URL wins over the RTMP URL when both are present.
                        if(!TextUtils.isEmpty(streamSegItem.cdnUrl)) {
                            result = streamSegItem.cdnUrl;
                        } else if(!TextUtils.isEmpty(streamSegItem.rtmpUrl)) {
                            result = streamSegItem.rtmpUrl;
                        }
                    }
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Times are in milliseconds from System.nanoTime, a monotonic clock. An already open window is
     * left as it is, so repeated calls don't lose elapsed time.
     */
    public final void markPlayStart() {
        if(this.playStartTime <= 0L) {
            this.playStartTime = System.nanoTime() / 1000000L;
        }

        // vvStartTime is set once, and not while the track is pending. A later call after the
        // pending state ends sets it then.
        if(!this.track.isPending && this.vvStartTime <= 0L) {
            this.vvStartTime = System.nanoTime() / 1000000L;
        }

    }

    /**
     * Closes the open window into playTime. For example, a start at 1000 ms and a pause at 4500 ms
     * add 3500. Negative gaps are clamped to 0.
     */
    public final void pausePlayTime() {
        Logger.debug("[Statistics-Track]VVTrack", "pause playTime:" + this.playTime);
        if(this.playStartTime > 0L) {
            long now = System.nanoTime() / 1000000L;
            this.playTime += Math.max(now - this.playStartTime, 0L);
        }

        // Resetting the start to 0 makes a second pause add nothing and lets the next
        // markPlayStart open a new window.
        this.playStartTime = 0L;
    }

    public final void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    /**
     * Records the segment index and appends the address as dotted text.
     */
    public final void addIp(int segmentIndex, int ip) {
        this.segmentIndex = segmentIndex;
        String mip = PlayerUtil.intToIp(ip);
        if(!TextUtils.isEmpty(mip)) {
            // An all-zero address is stored as an empty entry.
            if(mip.equals("0.0.0.0")) {
                mip = "";
            }

            // When the list is still empty, the entry replaces it. An empty first entry therefore
            // leaves the list empty, while a later one adds a trailing ";".
            if(this.ipList.equals("")) {
                this.ipList = mip;
            } else {
                this.ipList = this.ipList + ";" + mip;
            }
        }

    }

    /**
     * VOD end report. It reads the accumulated durations and impairment counters, takes timeCosts
     * into the report and then empties it, and resets playTimeTrack.
     */
    public final void trackCommitPlayKeyStatistics(PlayVideoInfo playVideoInfo, SdkVideoInfo mVideoInfo) {
        Logger.debug("[Statistics-Track]VVTrack", "vpm单次播放视频核心性能统计, trackVpmCommitPlayKeyStatistics");
        String playedTime = String.format(Locale.CHINA, "%.2f", new Object[]{Float.valueOf((float)this.duration)});
        String vvEndTime = String.format(Locale.CHINA, "%.2f", new Object[]{Float.valueOf((float)this.duration)});
        MotuMediaInfo mediaInfo = new MotuMediaInfo();
        mediaInfo.i = MotuMediaType.VOD;
        mediaInfo.c = getVideoCode(mVideoInfo);
        if(mVideoInfo != null) {
            mediaInfo.j = MappingTable.getQualityNameByInfo(mVideoInfo);
        }

        mediaInfo.f = "end";
        mediaInfo.g = "net";
        if(mVideoInfo != null) {
            mediaInfo.g = mVideoInfo.isLocalPlay()?"local":mVideoInfo.getPlayType();
        }

        mediaInfo.l = "12";
        mediaInfo.m = new HashMap();
        mediaInfo.m.put("videoType", mVideoInfo != null?mVideoInfo.getVideoType():"");
        mediaInfo.m.put("isRtmpe", "0");
        if(mVideoInfo != null) {
            mediaInfo.m.put("isRtmpe", String.valueOf(mVideoInfo.isRtmpe()));
        }

        mediaInfo.m.put("vid", mVideoInfo != null?mVideoInfo.vid:"");
        mediaInfo.m.put("isCDN", Track.cdnTag);
        mediaInfo.m.put("vvSource", playVideoInfo.extras.getString("vvSource", ""));
        mediaInfo.m.put("decodingType", getDecodingType(mVideoInfo));
        mediaInfo.m.put("psid", mVideoInfo != null?mVideoInfo.getPsid():"");
        mediaInfo.m.put("preloadinfo", playVideoInfo.extras.getString("preloadInfo", ""));
        mediaInfo.m.put("multiCDN", mVideoInfo != null?String.valueOf(mVideoInfo.isMultiCdn()):"");
        mediaInfo.m.put("shiftCDN", this.track.getFlagString());
        mediaInfo.m.put("traceTime", this.buildTraceTime(playVideoInfo.extras));
        // Read before clearing, so only this report carries "1". Later reports from any instance
        // carry "0".
        mediaInfo.m.put("isFirstPlay", isFirstPlay?"1":"0");
        if(isFirstPlay) {
            isFirstPlay = false;
        }

        mediaInfo.m.put("isVip", this.isVip()?"1":"0");
        mediaInfo.m.put("sourceIdentity", playVideoInfo.startTimeEnabled?"回看或预约":"");
        mediaInfo.m.put("isPlayFromCache", String.valueOf(playVideoInfo.extras.getInt("isPlayFromCache", 0)));
        mediaInfo.e = "无广告";
        mediaInfo.m.put("URL", this.getCurrentUrl(mVideoInfo));
        mediaInfo.m.put("vvEndTime", mVideoInfo != null?String.valueOf(mVideoInfo.totalTime):"");
        mediaInfo.m.put("DolbyType", mVideoInfo == null?"":mVideoInfo.dolbyStreamType);
        mediaInfo.m.put("compressType", UpsSwitch.getCompressEnabled()?"1":"0");
        MotuStatisticsInfo statisticsInfo = new MotuStatisticsInfo();
        statisticsInfo.d = this.frameRate;
        statisticsInfo.i = toDouble(playedTime);
        statisticsInfo.g = this.track.impairmentTrack.impairmentDuration;
        statisticsInfo.f = this.track.impairmentTrack.impairmentCount;
        statisticsInfo.j = toDouble(vvEndTime);
        if(mVideoInfo != null) {
            statisticsInfo.b = mVideoInfo.durationMs;
        }

        statisticsInfo.c = this.bufferDuration;
        // playTime is capped at 60000000 ms before it goes through the same two-decimal round
        // trip.
        statisticsInfo.k = toDouble(String.format(Locale.CHINA, "%.2f", new Object[]{Float.valueOf((float)Math.min(this.playTime, 60000000L))}));
        statisticsInfo.t = new HashMap();
        statisticsInfo.t.put("FrameLossCount", (double)this.track.impairmentTrack.frameLossCount);
        statisticsInfo.q = this.cdnUrlReqCost;
        // Costs gathered at begin are copied here and then cleared, so the next play starts with
        // an empty map.
        if(this.timeCosts != null) {
            statisticsInfo.t.putAll(this.timeCosts);
            this.timeCosts.clear();
        }

        if(this.playTimeTrack != null) {
            this.playTimeTrack.init();
        }

        // DolbyTime is put after the copy, so it overrides any same-named cost.
        statisticsInfo.t.put("DolbyTime", (double)this.dolbyTime);
        // Bundle.getInt without a default returns 0 when the key is absent.
        mediaInfo.m.put("loopPlayIndex", "" + playVideoInfo.extras.getInt("loopPlayIndex"));
        VpmProxy.reportOnePlay(mediaInfo, statisticsInfo);
        TrackUtil.logVpmInfo("[Statistics-Track]VVTrack", "onePlay vvend", mediaInfo, statisticsInfo);
    }

    /**
     * Does nothing unless the info is non-null with a non-empty vid. Otherwise it takes the VOD
     * branch when vrDisabled is false and the live branch when it is true.
     */
    public final void trackPlayStart(SdkVideoInfo mVideoInfo, PlayVideoInfo playVideoInfo) {
        if(mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.vid)) {
            Logger.debug("[Statistics-Track]VVTrack", "Track类的onPlayStart记录的开始播放时间:" + mVideoInfo.totalTime);
            String vid = mVideoInfo.vid;
            String playedTime = String.format(Locale.CHINA, "%.2f", new Object[]{Float.valueOf((float)this.duration)});
            if(mVideoInfo != null && !mVideoInfo.vrDisabled) {
                String source = mVideoInfo.getPlayType();
                boolean isPlanPlay = playVideoInfo.startTimeEnabled;
                Logger.debug("[Statistics-Track]VVTrack", "vpm播放开始统计, trackVpmPlayStart");
                MotuMediaInfo beginMediaInfo = new MotuMediaInfo();
                beginMediaInfo.f = "begin";
                beginMediaInfo.g = source;
                beginMediaInfo.c = getVideoCode(mVideoInfo);
                if(mVideoInfo != null) {
                    beginMediaInfo.j = MappingTable.getQualityNameByInfo(mVideoInfo);
                }

                beginMediaInfo.i = MotuMediaType.VOD;
                beginMediaInfo.l = "12";
                beginMediaInfo.m = new HashMap();
                beginMediaInfo.m.put("videoType", mVideoInfo != null?mVideoInfo.getVideoType():"");
                beginMediaInfo.m.put("isRtmpe", "0");
                if(mVideoInfo != null) {
                    beginMediaInfo.m.put("isRtmpe", String.valueOf(mVideoInfo.isRtmpe()));
                }

                beginMediaInfo.m.put("isCDN", Track.cdnTag);
                // Only the first recorded address is sent. An empty list gives "".
                beginMediaInfo.m.put("IP", this.ipList != null?this.ipList.split(";")[0]:"");
                beginMediaInfo.m.put("vvSource", playVideoInfo.extras.getString("vvSource", ""));
                beginMediaInfo.m.put("decodingType", getDecodingType(mVideoInfo));
                beginMediaInfo.m.put("psid", mVideoInfo != null?mVideoInfo.getPsid():"");
                beginMediaInfo.m.put("preloadinfo", playVideoInfo.extras.getString("preloadInfo", ""));
                beginMediaInfo.m.put("multiCDN", mVideoInfo != null?String.valueOf(mVideoInfo.isMultiCdn()):"");
                beginMediaInfo.m.put("shiftCDN", this.track.getFlagString());
                beginMediaInfo.m.put("traceTime", this.buildTraceTime(playVideoInfo.extras));
                beginMediaInfo.m.put("URL", this.track.vvTrack.getCurrentUrl(mVideoInfo));
                beginMediaInfo.m.put("vid", mVideoInfo != null?mVideoInfo.vid:"");
                beginMediaInfo.m.put("isFirstPlay", isFirstPlay?"1":"0");
                beginMediaInfo.e = "无广告";
                beginMediaInfo.m.put("isVip", this.isVip()?"1":"0");
                beginMediaInfo.m.put("sourceIdentity", isPlanPlay?"回看或预约":"");
                beginMediaInfo.m.put("isPlayFromCache", String.valueOf(playVideoInfo.extras.getInt("isPlayFromCache", 0)));
                beginMediaInfo.m.put("vvEndTime", "");
                beginMediaInfo.m.put("DolbyType", mVideoInfo == null?"":mVideoInfo.dolbyStreamType);
                beginMediaInfo.m.put("compressType", UpsSwitch.getCompressEnabled()?"1":"0");
                MotuStatisticsInfo beginStatisticsInfo = new MotuStatisticsInfo();
                beginStatisticsInfo.t = new HashMap();
                // Appends ".00" to the raw duration string, so "135" becomes 135.0. A missing
                // value becomes "null.00", which fails to parse and gives 0.0 with an error
                // report. The result is kept on the field for the end reports.
                this.cdnUrlReqCost = toDouble(this.cdnUrlReqDuration + ".00");
                beginStatisticsInfo.q = this.cdnUrlReqCost;
                beginStatisticsInfo.i = toDouble(playedTime);
                beginStatisticsInfo.j = toDouble(playedTime);
                beginStatisticsInfo.t.put("degradeTimes", 0.0D);
                beginStatisticsInfo.t.put("FrameLossCount", (double)this.track.impairmentTrack.frameLossCount);
                // The three UPS costs default to 0 and are replaced when an upsTimeTrace is
                // present.
                if(this.timeCosts != null) {
                    this.timeCosts.put("ckeyCost", 0.0D);
                    this.timeCosts.put("netCost", 0.0D);
                    this.timeCosts.put("jsonParserCost", 0.0D);
                    if(this.upsTimeTrace != null) {
                        this.timeCosts.put("ckeyCost", (double)this.upsTimeTrace.timeGetCkey);
                        this.timeCosts.put("netCost", (double)this.upsTimeTrace.timeStartParseResult);
                        this.timeCosts.put("jsonParserCost", (double)this.upsTimeTrace.timeEndParse);
                    }

                    // The playTimeTrack detail is merged after the defaults, so its own UPS
                    // values, when present, override those from this.upsTimeTrace.
                    if(this.playTimeTrack != null) {
                        HashMap costs = this.timeCosts;
                        PlayTimeTrack vvEventMap = this.playTimeTrack;
                        HashMap detail = new HashMap();
                        detail.put("ups_url_req_times", (double)vvEventMap.upsUrlReqTimes);
                        detail.put("D_before_videogeted", (double)vvEventMap.beforeVideoGotDuration);
                        detail.put("D_china_mobile_free", (double)vvEventMap.chinaMobileFreeDuration);
                        detail.put("D_ui", (double)vvEventMap.uiDuration);
                        detail.put("D_makeM3u8", (double)vvEventMap.makeM3u8Duration);
                        detail.put("D_prepareDone", (double)vvEventMap.prepareDoneDuration);
                        detail.put("D_create_prepare", (double)vvEventMap.createPrepareDuration);
                        detail.put("D_UPS_Pre_Request", (double)vvEventMap.upsPreRequestDuration);
                        detail.put("D_Ups_parseAd_Seg", (double)vvEventMap.upsParseAdSegDuration);
                        detail.put("D_ups_toMainThread", (double)vvEventMap.upsToMainThreadDuration);
                        detail.put("D_UPS_PreAd", (double)vvEventMap.upsPreAdDuration);
                        detail.put("D_Activity_Create_time", (double)vvEventMap.activityCreateDuration);
                        if(vvEventMap.upsTimeTrace != null) {
                            detail.put("ckeyCost", (double)vvEventMap.upsTimeTrace.timeGetCkey);
                            detail.put("netCost", (double)vvEventMap.upsTimeTrace.timeStartParseResult);
                            detail.put("jsonParserCost", (double)vvEventMap.upsTimeTrace.timeEndParse);
                        }

                        Logger.debug("PlayTimeTrack", "toMap ----> " + detail.toString());
                        costs.putAll(detail);
                    }

                    // The native stage strings from setCostInfo are parsed here. Each missing one
                    // adds 0.0 and an error report.
                    this.timeCosts.put("D_CDN_ONPrepare", toDouble(this.cdnOnPrepare));
                    this.timeCosts.put("D_CDN_ONPrepare_open", toDouble(this.cdnOnPrepareOpen));
                    this.timeCosts.put("D_CDN_Find_StreamInfo", toDouble(this.cdnFindStreamInfo));
                    this.timeCosts.put("D_CDN_READ_First_Frame", toDouble(this.cdnReadFirstFrame));
                    this.timeCosts.put("D_Decode_First_Frame", toDouble(this.decodeFirstFrame));
                    this.timeCosts.put("D_CND_OPEN_AVIO", toDouble(this.cdnOpenAvio));
                    this.timeCosts.put("D_CND_OPEN_Header", toDouble(this.cdnOpenHeader));
                    this.timeCosts.put("D_PIPE_Create", toDouble(this.pipeCreate));
                    this.timeCosts.put("D_Native_MainThread", (double)this.mainThreadCost);
                    beginStatisticsInfo.t.putAll(this.timeCosts);
                }

                // DolbyTime is always 0 at begin; the end report sends the recorded dolbyTime.
                beginStatisticsInfo.t.put("DolbyTime", 0.0D);
                VpmProxy.reportOnePlay(beginMediaInfo, beginStatisticsInfo);
                TrackUtil.logVpmInfo("[Statistics-Track]VVTrack", "onePlay vvbegin", beginMediaInfo, beginStatisticsInfo);
            } else {
                // Live begin report. It carries only identity, source and cache fields plus
                // cdnUrlReqCost, with no timeCosts.
                Logger.debug("[Statistics-Track]VVTrack", "vpm直播埋点:播放开始统计, trackVpmPlayStartForLive");
                MotuMediaInfo beginMediaInfo = new MotuMediaInfo();
                beginMediaInfo.f = "begin";
                beginMediaInfo.i = MotuMediaType.LIVE;
                beginMediaInfo.m = new HashMap();
                beginMediaInfo.g = "net";
                if(mVideoInfo != null) {
                    beginMediaInfo.g = mVideoInfo.isLocalPlay()?"local":mVideoInfo.getPlayType();
                }

                beginMediaInfo.m.put("liveId", mVideoInfo == null?"":mVideoInfo.vid);
                beginMediaInfo.m.put("liveUrl", mVideoInfo == null?"":mVideoInfo.getUrl());
                beginMediaInfo.m.put("userId", this.getUserId());
                beginMediaInfo.m.put("utdId", UtProxy.getInstance().utdId);
                beginMediaInfo.m.put("isRtmpe", "0");
                beginMediaInfo.m.put("psid", mVideoInfo != null?mVideoInfo.getPsid():"");
                beginMediaInfo.m.put("sourceIdentity", "星河");
                beginMediaInfo.m.put("isPlayFromCache", String.valueOf(playVideoInfo.extras.getInt("isPlayFromCache", 0)));
                beginMediaInfo.m.put("isCDN", Track.cdnTag);
                MotuStatisticsInfo beginStatisticsInfo = new MotuStatisticsInfo();
                beginStatisticsInfo.t = new HashMap();
                // Same parsing as the VOD branch, so the live end report can reuse cdnUrlReqCost.
                this.cdnUrlReqCost = toDouble(this.cdnUrlReqDuration + ".00");
                beginStatisticsInfo.q = this.cdnUrlReqCost;
                VpmProxy.reportOnePlay(beginMediaInfo, beginStatisticsInfo);
                TrackUtil.logVpmInfo("[Statistics-Track]VVTrack", "onePlay vvbegin", beginMediaInfo, beginStatisticsInfo);
            }

        }
    }

    // Parses the player's "key=value;key=value" cost report.
    public final void setCostInfo(Object info, long mainThreadCost) {
        // mainThreadCost is stored even when info is null, and trackPlayStart reads it later.
        this.mainThreadCost = mainThreadCost;
        if(info != null) {
            try {
                String e = info.toString();
                String[] array = e.split(";");
                if(array != null) {
                    HashMap infoMap = new HashMap();

                    // Only segments with exactly one "=" are kept, and a repeated key keeps its
                    // last value. For example, "D_PIPE_Create=12;bad;x=1=2" yields only
                    // D_PIPE_Create=12.
                    for(int i = 0; i < array.length; ++i) {
                        if(!TextUtils.isEmpty(array[i])) {
                            String[] item = array[i].split("=");
                            if(item != null && item.length == 2) {
                                infoMap.put(item[0], item[1]);
                            }
                        }
                    }

                    // Each field is overwritten, so a key missing from this report clears an
                    // earlier value to null.
                    this.cdnOnPrepare = (String)infoMap.get("D_CDN_ONPrepare");
                    this.cdnOnPrepareOpen = (String)infoMap.get("D_CDN_ONPrepare_open");
                    this.cdnFindStreamInfo = (String)infoMap.get("D_CDN_Find_StreamInfo");
                    this.cdnReadFirstFrame = (String)infoMap.get("D_CDN_READ_First_Frame");
                    this.decodeFirstFrame = (String)infoMap.get("D_Decode_First_Frame");
                    this.cdnOpenAvio = (String)infoMap.get("D_CND_OPEN_AVIO");
                    this.cdnOpenHeader = (String)infoMap.get("D_CND_OPEN_Header");
                    this.pipeCreate = (String)infoMap.get("D_PIPE_Create");
                    this.cdnUrlReqDuration = (String)infoMap.get("cdnUrlReqDuration");
                    // Mirrors the parsed strings into playTimeTrack when one is set, so its detail
                    // map sees the same values.
                    if(this.playTimeTrack != null) {
                        this.playTimeTrack.cdnOnPrepare = this.cdnOnPrepare;
                        this.playTimeTrack.cdnOnPrepareOpen = this.cdnOnPrepareOpen;
                        this.playTimeTrack.cdnFindStreamInfo = this.cdnFindStreamInfo;
                        this.playTimeTrack.cdnReadFirstFrame = this.cdnReadFirstFrame;
                        this.playTimeTrack.decodeFirstFrame = this.decodeFirstFrame;
                        this.playTimeTrack.cdnUrlReqDuration = this.cdnUrlReqDuration;
                        this.playTimeTrack.mainThreadCost = mainThreadCost;
                    }
                }
            } catch (Exception ex) {
                // Both Exception and Error are caught and logged, so a malformed report never
                // reaches the caller.
                Logger.errorWithDefaultTag("[Statistics-Track]VVTrack", ex);
            } catch (Error err) {
                Logger.errorWithDefaultTag("[Statistics-Track]VVTrack", err);
            }

        }
    }

    /**
     * Live end report. It sends the capped play time, buffer and impairment figures, the reused
     * cdnUrlReqCost and the current play speed. It does not touch isFirstPlay or timeCosts.
     */
    public final void trackCommitPlayKeyStatisticsForLive(PlayVideoInfo playVideoInfo, SdkVideoInfo mVideoInfo) {
        Logger.debug("[Statistics-Track]VVTrack", "vpm直播埋点:单次播放视频核心性能统计, trackVpmCommitPlayKeyStatisticsForLive");
        MotuMediaInfo mMediaInfo = new MotuMediaInfo();
        mMediaInfo.i = MotuMediaType.LIVE;
        mMediaInfo.c = getVideoCode(mVideoInfo);
        // "-1" is sent when there is no info; otherwise the name comes from currentQuality.
        mMediaInfo.j = "-1";
        if(mVideoInfo != null) {
            mMediaInfo.j = MappingTable.getQualityName(mVideoInfo.currentQuality);
        }

        mMediaInfo.f = "end";
        mMediaInfo.g = "net";
        if(mVideoInfo != null) {
            mMediaInfo.g = mVideoInfo.isLocalPlay()?"local":mVideoInfo.getPlayType();
        }

        mMediaInfo.m = new HashMap();
        mMediaInfo.m.put("liveId", mVideoInfo == null?"":mVideoInfo.vid);
        mMediaInfo.m.put("liveUrl", mVideoInfo == null?"":mVideoInfo.getUrl());
        mMediaInfo.m.put("userId", this.getUserId());
        mMediaInfo.m.put("utdId", UtProxy.getInstance().utdId);
        mMediaInfo.m.put("vid", mVideoInfo != null?mVideoInfo.vid:"");
        mMediaInfo.m.put("isRtmpe", "0");
        mMediaInfo.m.put("psid", mVideoInfo != null?mVideoInfo.getPsid():"");
        mMediaInfo.m.put("sourceIdentity", "星河");
        mMediaInfo.m.put("isPlayFromCache", String.valueOf(playVideoInfo.extras.getInt("isPlayFromCache", 0)));
        mMediaInfo.m.put("isCDN", Track.cdnTag);
        MotuStatisticsInfo statisticsInfo = new MotuStatisticsInfo();
        statisticsInfo.d = this.frameRate;
        statisticsInfo.g = this.track.impairmentTrack.impairmentDuration;
        statisticsInfo.f = this.track.impairmentTrack.impairmentCount;
        // Same capped two-decimal play time as the VOD end report, in milliseconds.
        statisticsInfo.k = toDouble(String.format(Locale.CHINA, "%.2f", new Object[]{Float.valueOf((float)Math.min(this.playTime, 60000000L))}));
        statisticsInfo.b = 0.0D;
        if(mVideoInfo != null) {
            // Set to the capped play time only when info exists; otherwise it stays 0.0.
            statisticsInfo.b = statisticsInfo.k;
        }

        statisticsInfo.c = this.bufferDuration;
        statisticsInfo.q = this.cdnUrlReqCost;
        statisticsInfo.t = new HashMap();
        // The speed is read from the player when this report is built, not tracked over the play.
        statisticsInfo.t.put("speedX", this.player.getPlaySpeed());
        VpmProxy.reportOnePlay(mMediaInfo, statisticsInfo);
        TrackUtil.logVpmInfo("[Statistics-Track]VVTrack", "onePlay vvend", mMediaInfo, statisticsInfo);
    }

    /**
     * Looks up "userId" in the config's user map. The live reports send it as is.
     */
    public final String getUserId() {
        return this.playerConfig.userInfo.get("userId");
    }
}
