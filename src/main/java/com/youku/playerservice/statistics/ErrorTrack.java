/*
 * Turns a playback failure into one VPM play-error report. trackError picks a single code, taking
 * the first that applies: the tracker's own code 29200, a mapped request status, any tracker code
 * of 10000 or more, a playCode of -997, -998 or -995, and otherwise 0. commitErrorStatistics then
 * stores that code in currentErrorCode and builds a live report or a VOD report, chosen by
 * sdkVideoInfo.vrDisabled. Callers fill the public player message fields; errorMsg supplies IP,
 * URL, route and timing when present, and ImpairmentTrack reads loadingMsg and loadingEndMsg from
 * here. Each VOD report also takes the next index from the shared Track.
 */
package com.youku.playerservice.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.player.util.Logger;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.statistics.proxy.VpmProxy;
import com.youku.playerservice.util.MappingTable;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.Util;
import com.youku.uplayer.PlayerErrorMsg;
import com.youku.uplayer.PlayerLoadingEndMsg;
import com.youku.uplayer.PlayerLoadingMsg;

import java.util.HashMap;

/**
 * <p>描述：错误统计</p>
 */

public class ErrorTrack {

    private Context context;
    private Track track;
    /**
     * When non-empty, replaces the reported code and its description in VOD reports only; it must
     * parse as an int, because the NumberFormatException from Integer.valueOf is not caught there.
     */
    public String errorCodeOverride;
    /**
     * Overwritten by every commitErrorStatistics call, so it holds the code of the last report
     * built.
     */
    protected int currentErrorCode;

    /**
     * Set by callers; ImpairmentTrack reads loadingMsg and loadingEndMsg from here and uses fresh
     * empty messages when they are null.
     */
    public PlayerLoadingMsg loadingMsg;
    public PlayerErrorMsg errorMsg;
    public PlayerLoadingEndMsg loadingEndMsg;

    long loadingStartTime = 0L;
    /**
     * Sent as loading2backtime in VOD reports when above zero; zero or less is sent as -1.0.
     */
    long loadingBackTime = 0L;

    /**
     * track must be non-null, since its context is read at once; the error code starts at 0.
     */
    public ErrorTrack(Track track) {
        this.context = track.context;
        this.track = track;
        this.currentErrorCode = 0;
    }

    /**
     * Changes the stored code only; the next commit overwrites it with the code it reports.
     */
    public final void setErrorCode(int currentErrorCode) {
        this.currentErrorCode = currentErrorCode;
    }

    /**
     * The first matching case wins, and each call commits one report. Example: tracker errorCode
     * 29200 commits 29200 even when a request error exists; request status 200 with error -6002
     * maps to 26002; status 200 with error 0 maps to 0, so a tracker errorCode of 15000 is used
     * next; with no tracker info and playCode "-998", -998 is reported; anything else commits 0.
     * videoInfo and its extras must be non-null.
     */
    public final void trackError(PlayVideoInfo videoInfo, SdkVideoInfo sdkVideoInfo, TrackVpmErrorInfo trackVpmErrorInfo) {
        // Defaults to "" when absent, so the playCode case is skipped.
        String playCode = videoInfo.extras.getString("playCode", "");
        if (trackVpmErrorInfo != null && trackVpmErrorInfo.errorCode == 29200) {
            commitErrorStatistics(29200, videoInfo, sdkVideoInfo);
        } else if (trackVpmErrorInfo != null && trackVpmErrorInfo.videoRequestError != null && mapErrorCode(trackVpmErrorInfo.videoRequestError.statusCode, trackVpmErrorInfo.videoRequestError.errorCode) != 0) {
            commitErrorStatistics(mapErrorCode(trackVpmErrorInfo.videoRequestError.statusCode, trackVpmErrorInfo.videoRequestError.errorCode), videoInfo, sdkVideoInfo);
        } else if (trackVpmErrorInfo != null && trackVpmErrorInfo.errorCode >= 10000) {
            commitErrorStatistics(trackVpmErrorInfo.errorCode, videoInfo, sdkVideoInfo);
        } else if (!TextUtils.isEmpty(playCode) && (playCode.equals("-997") || playCode.equals("-998") || playCode.equals("-995"))) {
            // Only these three strings reach this line, so the parse cannot fail; "-997" becomes
            // -997.
            commitErrorStatistics((Integer.valueOf(playCode)).intValue(), videoInfo, sdkVideoInfo);
        } else {
            // Code 0 is later sent as an empty code string.
            commitErrorStatistics(0, videoInfo, sdkVideoInfo);
        }
    }

    /**
     * 这些错误码上报时 h 置为 false
     */
    private static boolean isIgnoredError(int errorCode) {
        // True for every code from 10000 to 29999, for the listed ranges above 30000, and for
        // -997, -998 and -999; anything else, including 0 and -995, is false. Both report builders
        // send the negation of this result in the h flag. Example: 20404 gives true; 32000 gives
        // false, because it lies outside 31000–31612, 31400–31419 and 33000–33599 and is in no
        // timeout list.
        return errorCode == 12000
                || errorCode == 12010
                || errorCode == 13000
                || errorCode == 13001
                || isPlayingLoadingTimeout(errorCode)
                || isSpecialLiveError(errorCode)
                || errorCode == 30000
                || (errorCode >= 10000 && errorCode < 20000)
                || errorCode == 40001
                || errorCode == 40002
                || (errorCode >= 20000 && errorCode < 30000)
                || isPreLoadingTimeout(errorCode)
                || (errorCode >= 31400 && errorCode < 31420)
                || (errorCode >= 33000 && errorCode < 33600)
                || isDecodeError(errorCode)
                || errorCode == -997
                || errorCode == -998
                || errorCode == -999;
    }

    private static boolean isDecodeError(int errorCode) {
        // Inclusive at both ends, so 31000 and 31612 both count; it contains the 31400–31419 range
        // that is also tested on its own.
        return 31000 <= errorCode && errorCode <= 31612;
    }

    private static boolean isPreLoadingTimeout(int errorCode) {
        // Inclusive bounds: 30010–30017, plus, in each of the 31900, 32900 and 33900 blocks, the
        // codes ending 10 and 12–17, so 32911 does not match.
        return (30010 <= errorCode && errorCode <= 30017)
                || errorCode == 32910
                || (32912 <= errorCode && errorCode <= 32917)
                || errorCode == 33910
                || (33912 <= errorCode && errorCode <= 33917)
                || errorCode == 31910
                || (31912 <= errorCode && errorCode <= 31917);
    }

    private static boolean isSpecialLiveError(int errorCode) {
        return errorCode == 15400 || errorCode == 15401;
    }

    private static boolean isPlayingLoadingTimeout(int errorCode) {
        // 30020–30023 inclusive, plus the codes ending 20, 22 and 23 in the 31900, 32900 and 33900
        // blocks; 32921 does not match.
        return (30020 <= errorCode && errorCode <= 30023)
                || errorCode == 32920
                || errorCode == 32922
                || errorCode == 32923
                || errorCode == 33920
                || errorCode == 33922
                || errorCode == 33923
                || errorCode == 31920
                || errorCode == 31922
                || errorCode == 31923;
    }

    /**
     * 将请求的状态码和错误码映射为上报错误码，无法映射时返回0
     */
    private static int mapErrorCode(int statusCode, int errorCode) {
        int tvErrorCode = 0;
        // Statuses 101–106 become 20101–20106. Status 200 maps only errors -6001 to -6004 and
        // -5001 (to 26001–26004 and 25001) and passes 40001/40002 through, giving 0 for anything
        // else. Any other status is returned unchanged, so status 0 also yields 0.
        if (statusCode == 102 || statusCode == 101 || statusCode == 103 || statusCode == 104 || statusCode == 105 || statusCode == 106) {
            tvErrorCode = statusCode + 20000;
        } else if (statusCode == 200) {
            if ((errorCode <= -6001 && errorCode >= -6004) || (errorCode == -5001)) {
                // Negates the negative error code: -6003 gives 20000 + 6003 = 26003.
                tvErrorCode = 20000 + -1 * errorCode;
            } else if (errorCode == 40001 || errorCode == 40002) {
                tvErrorCode = errorCode;
            }
        } else {
            tvErrorCode = statusCode;
        }

        return tvErrorCode;
    }

    /**
     * Stores the code first, so currentErrorCode matches the report even if building it throws. A
     * non-null sdkVideoInfo with vrDisabled set selects the live report; a null sdkVideoInfo takes
     * the VOD branch. Both branches end in VpmProxy.reportPlayError with false as the last
     * argument.
     */
    private void commitErrorStatistics(int errCode, PlayVideoInfo videoInfo, SdkVideoInfo sdkVideoInfo) {
        this.currentErrorCode = errCode;
        if (sdkVideoInfo != null && sdkVideoInfo.vrDisabled) {
            int err = currentErrorCode;
            Logger.debug("ErrorTrack", "vpm直播播放前成功/错误率 + 正片播放成功/错误率,trackVpmCommitPlayErrInfoStatisticsForLive");
            // Computed only for the debug line below; the named seek, decode and playing-timeout
            // codes give true, and so does every code outside the negated failure list. Example: 0
            // gives true and 20101 gives false.
            boolean isSuccess = err == 12000 || err == 12010
                    || err == 13000 || err == 13001
                    || isPlayingLoadingTimeout(err)
                    || isSpecialLiveError(err)
                    || !((err == 30000)
                    || (err >= 300001 && err <= 300004)
                    || (err >= 10000 && err < 20000)
                    || (err == 40001 || err == 40002)
                    || (err >= 20000 && err < 30000)
                    || isPreLoadingTimeout(err)
                    || (err >= 31400 && err < 31420)
                    || (err >= 33000 && err < 33600)
                    || (isDecodeError(err))
            );
            Logger.debug("ErrorTrack", "isSuccess=" + isSuccess + " isPlaying=false errorcode=" + err);
            MotuVideoPlayErrInfo errInfo = new MotuVideoPlayErrInfo();
            errInfo.j = "-1";
            errInfo.b = "net";
            if (sdkVideoInfo != null) {
                errInfo.j = MappingTable.getQualityName(sdkVideoInfo.currentQuality);
                if (sdkVideoInfo.hasValidQuality()) {
                    errInfo.b = "local";
                } else {
                    errInfo.b = sdkVideoInfo.getNetType();
                }
            }
            errInfo.i = MotuMediaType.LIVE;
            errInfo.h = isIgnoredError(err) ? false : true;
            errInfo.g = getErrorDescription(err);
            // Code 0 is sent as an empty string rather than "0".
            errInfo.f = err == 0 ? "" : String.valueOf(err);
            // Branch order decides the label when ranges overlap: 13000 gets the playing-decode
            // label and 14000 the CDN label, though both lie in 10000–19999, which is checked
            // last.
            if (err == 13000 || err == 13001 || isSpecialLiveError(err)) {
                errInfo.a = "播放中解码出错";
            } else if (err == 12000 || err == 12010) {
                errInfo.a = "播放中seek出错";
            } else if (isPlayingLoadingTimeout(err)) {
                errInfo.a = "播放中加载超时";
            } else if (isPreLoadingTimeout(err)) {
                errInfo.a = "播放前加载超时";
            } else if (err == 30000 || (err >= 300001 && err <= 300004) || (err >= 31400 && err < 31420) || (err >= 33000 && err < 33600)
                    || err == 14000 || isDecodeError(err)
                    ) {
                errInfo.a = "CDN资源出错";
            } else if (err >= 40001 && err <= 40002 || (err >= 20000 && err < 30000)) {
                errInfo.a = "播放前接口出错";
            } else if (err >= 10000 && err < 20000) {
                errInfo.a = "播放前准备出错";
            } else {
                errInfo.a = "";
            }
            errInfo.m = new HashMap<String, String>();
            // 直播id
            errInfo.m.put("liveId", sdkVideoInfo == null ? "" : sdkVideoInfo.vid);
            // 直播流地址
            errInfo.m.put("liveUrl", sdkVideoInfo == null ? "" : sdkVideoInfo.getStreamUrl());
            errInfo.m.put("userId", track.vvTrack.getUserId());
            // utdid
            errInfo.m.put("utdId", UtProxy.getInstance().utdId);
            // vid
            errInfo.m.put("vid", sdkVideoInfo != null ? sdkVideoInfo.vid : "");
            // psid
            errInfo.m.put("psid", sdkVideoInfo != null ? sdkVideoInfo.getPsid() : "");
            // 编码格式
            errInfo.m.put("videoCode", TrackUtil.getVideoCodeName(sdkVideoInfo));
            // 来源身份
            errInfo.m.put("sourceIdentity", "优酷");
            // 退出方式
            errInfo.m.put("quitType", videoInfo.extras.getString("quitType", ""));
            // Stays "" when errorMsg is null or its IP text is not an integer, because the parse
            // throws before the assignment.
            String mIP = "";
            try {
                mIP = errorMsg != null ? PlayerUtil.intToIp(Integer.valueOf(errorMsg.IP)) : mIP;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // IP
            errInfo.d = mIP;
            String ip = sdkVideoInfo != null ? sdkVideoInfo.ip : "";
            // With no player error message the stream's ip is sent; with one, the converted IP is
            // sent, which may be "" after a failed parse.
            errInfo.m.put("IP", errorMsg == null ? ip : mIP);
            // Read from a static field on Track, so every tracker reports the same value.
            errInfo.m.put("isCDN", Track.cdnTag);
            Logger.debug("ErrorTrack", "isCDN=" + errInfo.m.get("isCDN"));

            // The live report passes a fresh, empty statistics object.
            VpmProxy.reportPlayError(errInfo, new MotuVideoPlayErrStatisticsInfo(), false);
        } else {
            int err = currentErrorCode;
            MotuVideoPlayErrInfo errInfo = new MotuVideoPlayErrInfo();
            errInfo.b = "net";
            if (sdkVideoInfo != null) {
                // Built from currentQuality and dolbyStreamType and left unset when sdkVideoInfo
                // is null, whereas the live branch starts from "-1".
                errInfo.j = TrackUtil.getVideoQuality(sdkVideoInfo.currentQuality, sdkVideoInfo.dolbyStreamType);
                if (sdkVideoInfo.hasValidQuality()) {
                    errInfo.b = "local";
                } else {
                    errInfo.b = sdkVideoInfo.getNetType();
                }
            }
            errInfo.i = MotuMediaType.VOD;
            errInfo.h = isIgnoredError(err) ? false : true;
            errInfo.g = getErrorDescription(err);
            errInfo.f = err == 0 ? "" : String.valueOf(err);

            // Applied after the computed code, so it wins: "40001" replaces both the code string
            // and the looked-up description, while currentErrorCode keeps the computed value.
            if (!TextUtils.isEmpty(errorCodeOverride)) {
                errInfo.f = errorCodeOverride;
                errInfo.g = getErrorDescription(Integer.valueOf(errorCodeOverride));
            }

            String mIP = "";

            try {
                // parseInt fails on null or non-numeric IP text; the catch leaves mIP as "".
                mIP = errorMsg != null ? PlayerUtil.intToIp(Integer.parseInt(errorMsg.IP)) : "";
            } catch (Exception e) {
                e.printStackTrace();
            }

            String ip = (sdkVideoInfo != null) ? sdkVideoInfo.ip : "";

            // The sdkVideoInfo ip is used whenever errorMsg is null, and the IP entry below copies
            // this same value.
            errInfo.d = errorMsg != null ? mIP : ip;
            errInfo.m = new HashMap<String, String>();
            // Each VOD report advances the Track's index by one nextIndex() call.
            errInfo.m.put("VPMIndex", String.valueOf(track.nextIndex()));
            errInfo.m.put("videoType", sdkVideoInfo != null ? sdkVideoInfo.getVideoCtype() : "");
            errInfo.m.put("multiCDN", sdkVideoInfo != null ? String.valueOf(sdkVideoInfo.hasBackupCdn()) : "");

            // flagShift
            errInfo.m.put("shiftCDN", track.getFlagString());
            errInfo.m.put("vid", sdkVideoInfo != null ? sdkVideoInfo.vid : "");
            errInfo.m.put("psid", sdkVideoInfo != null ? sdkVideoInfo.getPsid() : "");
            errInfo.m.put("quitType", videoInfo.extras.getString("quitType", ""));
            // If any lookup here throws, the entries after it in this block are skipped, but the
            // report is still sent.
            try {
                errInfo.m.put("isCDN", Track.cdnTag);
                // Falls back to vvTrack's play URL for this video when there is no player error
                // message.
                errInfo.m.put("URL", errorMsg != null ? errorMsg.URL : track.vvTrack.getPlayUrl(sdkVideoInfo));
                errInfo.m.put("IP", errInfo.d);
                // video 路由
                errInfo.m.put("via", errorMsg != null ? errorMsg.via : "");
                errInfo.m.put("connList", errorMsg != null ? errorMsg.connList : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Put first so the key exists when sdkVideoInfo is null; otherwise it is replaced by
            // the DRM type.
            errInfo.m.put("isRtmpe", "0");
            if (sdkVideoInfo != null) {
                errInfo.m.put("isRtmpe", String.valueOf(sdkVideoInfo.getDrmType()));
            }
            errInfo.m.put("decodingType", TrackUtil.getDecodingType(sdkVideoInfo));
            try {
                // Defaults to "" and is replaced only when the whole chain down to
                // ups_client_netip is non-null; an exception from any getter leaves the default.
                errInfo.m.put("clientIP", "");
                if (sdkVideoInfo != null
                        && sdkVideoInfo.getVideoInfo() != null
                        && sdkVideoInfo.getVideoInfo().getUps() != null
                        && sdkVideoInfo.getVideoInfo().getUps().ups_client_netip != null) {
                    errInfo.m.put("clientIP", sdkVideoInfo.getVideoInfo().getUps().ups_client_netip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 0：网络正常，1：断网了
            if (Util.isNetworkAvailable(context)) {
                errInfo.m.put("brokenLink", "0");
            } else {
                errInfo.m.put("brokenLink", "1");
            }
            // getString with a default gives "" when the extra is absent.
            errInfo.m.put("vvSource", videoInfo.extras.getString("vvSource", ""));
            errInfo.m.put("videoCode", TrackUtil.getVideoCodeName(sdkVideoInfo));
            // The computed code, kept even when errorCodeOverride changed the reported one.
            errInfo.m.put("videoErrorCode", String.valueOf(err));

            // Set only when the play has startTimeEnabled; empty otherwise.
            errInfo.m.put("sourceIdentity", videoInfo.startTimeEnabled ? "回看或预约" : "");

            MotuVideoPlayErrStatisticsInfo errStatisticsInfo = new MotuVideoPlayErrStatisticsInfo();

            errStatisticsInfo.a = new HashMap<String, Object>();

            // 缺省-1
            errStatisticsInfo.a.put("KTime", -1.0);
            // 缺省-1
            errStatisticsInfo.a.put("CDNTime", -1.0);
            // Example: a loadingBackTime of 350 goes through the string parser and becomes 350.0;
            // 0 or a negative value gives -1.0.
            errStatisticsInfo.a.put("loading2backtime", loadingBackTime > 0 ? toDoubleOrZero("" + loadingBackTime) : -1.0);

            try {
                errStatisticsInfo.a.put("KTime", errorMsg != null ? toDoubleOrZero(errorMsg.KTime) : -1.0);
                errStatisticsInfo.a.put("CDNTime", errorMsg != null ? toDoubleOrZero(errorMsg.CDNTime) : -1.0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //倍速
            errStatisticsInfo.a.put("speedX", track.playTimeCost);

            // Unlike the live branch, this branch sends the filled statistics map.
            VpmProxy.reportPlayError(errInfo, errStatisticsInfo, false);
        }
    }

    /**
     * Parses s as a double: "12.5" gives 12.5, while null or text such as "abc" gives 0.0 after
     * the bad string is reported through VpmProxy.reportError.
     */
    private static double toDoubleOrZero(String s) {
        double d = 0.0;
        try {
            d = Double.valueOf(s);
        } catch (Exception e) {
            VpmProxy.reportError("vpm", "commitPlayErrInfoStatistics", "02", s);
        }
        return d;
    }

    private static String getErrorDescription(int errorCode) {
        // Codes 20400–20499 share the message of 20400 and codes 20500–20599 share that of 20500,
        // so 20403 and 20404 read the same; other codes are looked up directly.
        if (errorCode >= 20400 && errorCode < 20500) {
            return MappingTable.getErrorMessage(20400);
        } else if (errorCode >= 20500 && errorCode < 20600) {
            return MappingTable.getErrorMessage(20500);
        }
        return MappingTable.getErrorMessage(errorCode);
    }
}
