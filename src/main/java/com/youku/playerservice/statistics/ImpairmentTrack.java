/*
 * Closes out one stall at a time and reports it to VPM. trackImpairment acts only when the Track
 * is pending, no skip is requested and a stall is open in impairing and impairment; it ends that
 * stall at the current millisecond. Stalls whose duration is non-positive or above 180000, whose
 * degree is 0 or less, or that are shorter than the configured limit are dropped. Kept stalls add
 * to the running total and count and then go out as a live or VOD report, chosen by
 * sdkVideoInfo.vrDisabled. Loading details come from the messages held by the shared ErrorTrack.
 */
package com.youku.playerservice.statistics;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.player.util.Logger;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.data.Impairment;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.statistics.proxy.VpmProxy;
import com.youku.playerservice.util.MappingTable;
import com.youku.uplayer.PlayerLoadingEndMsg;
import com.youku.uplayer.PlayerLoadingMsg;

import java.util.HashMap;

/**
 * <p>描述：卡顿统计</p>
 */

public class ImpairmentTrack {

    /**
     * When set, the next qualifying trackImpairment call clears it and returns without touching
     * the open stall.
     */
    public boolean skipNextCheck;
    Player player;
    private PlayerConfig playerConfig;
    Track track;

    /**
     * Must be set together with a non-null impairment; trackImpairment reads impairment only when
     * this is true.
     */
    boolean impairing;
    Impairment impairment;
    /**
     * Counts only stalls that passed every filter, so the first reported stall has impairmentOrder
     * 1.
     */
    public int impairmentCount = 0;
    /** 延迟总时长 */
    public double totalImpairmentTime = 0.0;
    protected int pauseCount;

    /**
     * track.player must be non-null, since its config is read at construction.
     */
    public ImpairmentTrack(Track track) {
        this.player = track.player;
        this.playerConfig = player.getPlayerConfig();
        this.track = track;
    }

    public final void onPause() {
        this.pauseCount++;
    }

    public final void trackImpairment(SdkVideoInfo sdkVideoInfo) {

        if (!track.isPending) {
            return;
        }
        // A skip request is consumed only after the pending check, so calls made while not pending
        // leave it set.
        if (skipNextCheck) {
            skipNextCheck = false;
            return;
        }

        if (!impairing) {
            return;
        }
        // The stall is closed before validation, so a rejected stall is not looked at again on the
        // next call.
        this.impairing = false;
        // Milliseconds from System.nanoTime, a monotonic clock unrelated to wall time.
        impairment.endTime = System.nanoTime() / 1000000;
        double duration = impairment.getDuration();
        // Example: a duration of 0 or 200000, or a degree of 0, discards the stall and resets
        // degree to 0; the length-limit rejection below leaves degree unchanged.
        if (duration <= 0 || duration > 180000 || impairment.degree <= 0) {
            impairment.degree = 0.f;
            return;
        }
        // 低于配置的时长（默认40ms）不入库
        int limitMil = Integer.parseInt(OrangeConfigProxy.getInstance().getConfig("autoQualitySwitch", "impairmentTimeLimit", "40"));
        if (!(duration >= limitMil)) {
            return;
        }
        totalImpairmentTime += duration;
        impairmentCount++;
        // Live branch; a null sdkVideoInfo takes the VOD branch.
        if (sdkVideoInfo != null && sdkVideoInfo.vrDisabled) {
            Impairment data = this.impairment;
            Logger.debug("BreakTrack", "vpm直播卡顿分析,trackVpmCommitImpairmentStatisticForLive");
            MotuMediaBase mediaInfo = new MotuMediaInfo();

            mediaInfo.j = "-1";
            if (sdkVideoInfo != null) {
                mediaInfo.j = MappingTable.getQualityName(sdkVideoInfo.currentQuality);
            }
            mediaInfo.i = MotuMediaType.LIVE;

            // 用map存放额外参数
            mediaInfo.m = new HashMap<String, String>();

            // Read from the shared ErrorTrack; a fresh PlayerLoadingMsg is used when none has
            // arrived, so the reads below need no null checks.
            PlayerLoadingMsg loadingMsg = track.errorTrack.loadingMsg;

            if (loadingMsg == null) {
                loadingMsg = new PlayerLoadingMsg();
            }

            mediaInfo.m.put("isRtmpe", "0");
            mediaInfo.m.put("isAuto", "0");

            // 直播id
            mediaInfo.m.put("vid", sdkVideoInfo != null ? sdkVideoInfo.vid : "");

            // 卡顿前缓冲状态
            mediaInfo.m.put("loadingState", loadingMsg.loadingState);

            // 播放地址
            mediaInfo.m.put("playUrl", loadingMsg.playUrl);

            // 访问cdn的ip地址
            mediaInfo.m.put("cdnIP", loadingMsg.getCdnIP());

            // 文件id
            mediaInfo.m.put("fileId", PlayerLoadingMsg.getFileId(loadingMsg.playUrl));

            // LiveId 直播id
            mediaInfo.m.put("liveId", sdkVideoInfo == null ? "" : sdkVideoInfo.vid);

            // liveUrl 直播流地址
            mediaInfo.m.put("liveUrl", sdkVideoInfo == null ? "" : sdkVideoInfo.getStreamUrl());

            // userId
            mediaInfo.m.put("userId", playerConfig.hostResolver.getValue("userId"));

            // utdid
            mediaInfo.m.put("utdId", UtProxy.getInstance().utdId);

            // psid
            mediaInfo.m.put("psid", sdkVideoInfo != null ? sdkVideoInfo.getPsid() : "");

            // 编码格式（h264或h265）
            mediaInfo.m.put("videoCode", getVideoCodec(sdkVideoInfo));

            // 当前身份来源
            mediaInfo.m.put("sourceIdentity", "优酷");

            mediaInfo.m.put("isCDN", Track.cdnTag);
            Logger.debug("BreakTrack", "isCDN=" + mediaInfo.m.get("isCDN"));

            // The first statistic set here is the running total over all kept stalls, while the
            // VOD branch sends only this stall's duration.
            ImpairmentStatisticsInfo impairmentStatisticsInfo = new ImpairmentStatisticsInfo();
            // 累计卡顿总时长
            impairmentStatisticsInfo.a = this.totalImpairmentTime;
            // 本次卡顿的延迟时长
            impairmentStatisticsInfo.b = data.totalDelay;

            impairmentStatisticsInfo.c = new HashMap<String, Object>();

            //netSpeed  网络速度
            impairmentStatisticsInfo.c.put("netSpeed", loadingMsg.getNetSpped());

            //chunk的播放范围
            impairmentStatisticsInfo.c.put("rangeDuration", loadingMsg.getRangeDuration());

            //卡顿打断的位置
            impairmentStatisticsInfo.c.put("impairmentPoint", loadingMsg.getImpairmentPoint());

            VpmProxy.reportImpairment(mediaInfo, impairmentStatisticsInfo);
        } else {
            Impairment data = this.impairment;
            Logger.debug("BreakTrack", "vpm卡顿分析,trackVpmCommitImpairmentStatistic");
            MotuMediaBase mediaInfo = new MotuMediaInfo();

            if (sdkVideoInfo != null) {
                mediaInfo.j = MappingTable.getQualityNameByInfo(sdkVideoInfo);
            }
            mediaInfo.i = MotuMediaType.VOD;
            mediaInfo.l = "12";

            // 用map存放额外参数
            mediaInfo.m = new HashMap<String, String>();

            // Both messages come from the shared ErrorTrack; a fresh loadingEndMsg is also created
            // further down when it is null.
            PlayerLoadingMsg loadingMsg = track.errorTrack.loadingMsg;
            PlayerLoadingEndMsg loadingEndMsg = track.errorTrack.loadingEndMsg;
            if (loadingMsg == null) {
                loadingMsg = new PlayerLoadingMsg();
            }

            // 播放类型
            mediaInfo.m.put("videoType", sdkVideoInfo != null ? sdkVideoInfo.getVideoCtype() : "");

            mediaInfo.m.put("isRtmpe", "0");

            if (sdkVideoInfo != null) {
                mediaInfo.m.put("isRtmpe", String.valueOf(sdkVideoInfo.getDrmType()));
            }

            mediaInfo.m.put("isAuto", "0");

            mediaInfo.m.put("vid", sdkVideoInfo != null ? sdkVideoInfo.vid : "");

            // 卡顿前缓冲状态
            mediaInfo.m.put("loadingState", loadingMsg.loadingState);

            // 播放地址
            mediaInfo.m.put("playUrl", loadingMsg.playUrl);

            // 访问cdn的ip地址
            mediaInfo.m.put("cdnIP", loadingMsg.getCdnIP());

            // 文件id
            mediaInfo.m.put("fileId", PlayerLoadingMsg.getFileId(loadingMsg.playUrl));

            // vv来源
            mediaInfo.m.put("vvSource", player.getPlayVideoInfo().extras.getString("vvSource"));

            // Sends the enum ordinal as text; a null sdkVideoInfo counts as software decoding.
            mediaInfo.m.put("decodingType", ((sdkVideoInfo != null && sdkVideoInfo.hardwareDecode) ? DecodingType.HARDWARE.ordinal()
                    : DecodingType.SOFTWARE.ordinal()) + "");

            mediaInfo.m.put("psid", sdkVideoInfo != null ? sdkVideoInfo.getPsid() : "");

            mediaInfo.m.put("videoCode", getVideoCodec(sdkVideoInfo));

            mediaInfo.m.put("multiCDN", sdkVideoInfo != null ? String.valueOf(sdkVideoInfo.hasBackupCdn()) : "");

            // The same flag string that ErrorTrack puts under shiftCDN.
            String shiftCDN = track.getFlagString();
            mediaInfo.m.put("shiftCDN", shiftCDN);

            // 当前身份来源
            mediaInfo.m.put("sourceIdentity", player.getPlayVideoInfo().startTimeEnabled ? "回看或预约" : "");
            Logger.debug("BreakTrack", "sourceIdentity=" + mediaInfo.m.get("sourceIdentity"));

            mediaInfo.m.put("isCDN", Track.cdnTag);
            Logger.debug("BreakTrack", "isCDN=" + mediaInfo.m.get("isCDN"));

            ImpairmentStatisticsInfo impairmentStatisticsInfo = new ImpairmentStatisticsInfo();
            // 本次卡顿的总时长
            impairmentStatisticsInfo.a = data.getDuration();
            // 本次卡顿的延迟时长
            impairmentStatisticsInfo.b = data.totalDelay;

            impairmentStatisticsInfo.c = new HashMap<String, Object>();

            if (loadingEndMsg == null) {
                loadingEndMsg = new PlayerLoadingEndMsg();
            }
            //netSpeed  网络速度
            impairmentStatisticsInfo.c.put("netSpeed", loadingMsg.getNetSpped());

            //chunk的播放范围
            impairmentStatisticsInfo.c.put("rangeDuration", loadingMsg.getRangeDuration());

            //卡顿打断的位置
            impairmentStatisticsInfo.c.put("impairmentPoint", loadingMsg.getImpairmentPoint());

            //卡顿发生时视频播放位置
            impairmentStatisticsInfo.c.put("impairmentVideoPosition", sdkVideoInfo != null ? Double.valueOf(sdkVideoInfo.totalTime).doubleValue() : 0);

            //卡顿发生的次数
            impairmentStatisticsInfo.c.put("impairmentOrder", Double.valueOf(String.valueOf(impairmentCount)));

            //cpuTakeUP  CPU比
            impairmentStatisticsInfo.c.put("cpuTakeUP", loadingEndMsg.getCpuTakeUP());

            //networkBPS  网络比特率
            impairmentStatisticsInfo.c.put("networkBPS", loadingEndMsg.getNetworkBPS());

            //storageAvailability  可用存储空间
            impairmentStatisticsInfo.c.put("storageAvailability", loadingEndMsg.getStorageAvailability());

            //倍速
            impairmentStatisticsInfo.c.put("speedX", player.getPlaySpeed());

            VpmProxy.reportImpairment(mediaInfo, impairmentStatisticsInfo);
        }
    }

    private static String getVideoCodec(SdkVideoInfo sdkVideoInfo) {
        // Returns "HEVC" only when the current stream is known and flagged HEVC; a null
        // sdkVideoInfo or stream gives "H264".
        return (sdkVideoInfo != null && sdkVideoInfo.currentStream != null && sdkVideoInfo.currentStream.isHevc) ? "HEVC" : "H264";
    }
}
