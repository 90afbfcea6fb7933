/*
 * Turns a video service response (VideoInfo) into player-side state. The constructors seed the
 * request fields from a PlayVideoInfo and set streamType: 1 for a normal request, 2 for a direct
 * URL, 3 for a segment list. applyVideoInfo copies metadata, subtitle, head/tail, pay and trial
 * fields. It then builds the BitStream list, preferring an H.265 stream for each quality, records
 * DRM keys per quality plus audio language, and picks currentStream through selectBitStream.
 * Getters such as getDrmKey, getVrTypeCode and hasBackupCdn read currentStream, so their results
 * depend on applyVideoInfo having run first.
 */
package com.youku.playerservice.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.youku.player.util.Logger;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.request.UpsProxyInfo;
import com.youku.playerservice.util.DrmManager;
import com.youku.playerservice.util.ListUtils;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.TLogUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SdkVideoInfo {
    private static final String logTag = LogTag.TAG_PLAYER;
    /**
     * Starting minDiff in selectBitStream. A non-exact stream qualifies only if its weight gap to
     * the target is at most this value; since the weights run from 1 to 32, the largest gap is 31,
     * so at 100 every language-matching stream qualifies.
     */
    public static int defaultDiffLimit = 100;
    public int streamType;// 1:普通点播；2：直接播放url；3：分片列表
    public boolean isVip;
    public int totalTime = 0;
    protected int showStage;
    private String showTitle;
    private String showThumbUrl;
    private String showVthumbBigUrl;
    public String channelId;
    
    public String hostName;
    private boolean isPhoneStream;
    public UtAntiTheaftBean antiTheaftBean = new UtAntiTheaftBean();
    public PlayVideoInfo playVideoInfo;
    private int startTime = 0;

    /**
     * hasValidQuality compares currentQuality against this value.
     */
    public int invalidQuality = -1;
    public int count = 0;
    public int defaultCount = 0;
    public boolean isCached = false;
    private String copyright;// 版权信息
    public String vid;
    public String channel;
    public String channelBiId;
    public String remark;
    public int requestQuality = -1; // 记录用户请求的画质清晰度
    public int currentQuality = -1;
    public boolean isRtmp = false; // 是否是rtmp流,默认为非rtmp流
    public String ext = "";
    public int stageIndex = 0; // 剧集seq，即第几集
    public int durationMs; // 时长
    private boolean isPlayable;
    private String sourceId;
    public String langCode = "";
    public boolean startTimeEnabled = false;
    public String subtitleUrl; // 字幕地址
    public String secondSubtitleUrl; // 第二字幕地址
    private PayInfo payInfo;// 付费相关信息

    private String netType;
    private boolean hasTail;
    public boolean isTail = false;
    // 片头片尾数据
    public boolean hasHead;
    public boolean isHead;
    private int tailTime;
    public int headTime;
    // 试看：只能看一部分（payInfo.trial）
    public boolean isTrial;
    // drm
    private int drmType = 0;

    private List<String> showKinds;
    public String videoTitle; // video title
    public String videoId; // video id
    private String categoryLetterId;
    private String subcategoryId;
    public boolean isPanorama;
    public boolean vrDisabled;// 是否禁用vr
    public boolean usingHardwareDecode; // whether the player decodes it in hardware
    public String upsInterfaceVersion; // the video service's interface version asked for
    public boolean isLocked; // a locked video is asked for in its requested quality (qxd)
    public String jsonInfo; // the source info sent with the request (src)
    private int streamMode;
    protected String playId;
    /**
     * Filled only by applyVideoInfo: H.265 streams come first, then the other streams whose
     * quality has no H.265 entry. The list is never cleared here, so a second applyVideoInfo call
     * appends to it.
     */
    private List<BitStream> bitStreams = new ArrayList<BitStream>();
    public BitStream currentStream;
    protected VideoInfo videoInfo;
    /**
     * Keyed by the quality as text plus the audio language when one is set, e.g. quality 4 with
     * audio_lang "en" gives "4en". getDrmKey rebuilds the same key from currentStream, so both
     * sides must stay in the same format.
     */
    private Map<String, String> drmKeys = new HashMap<String, String>();
    private Map<String, Integer> skipCounts = new HashMap<String, Integer>();// 保存清晰度对应的skipCnt
    private boolean hasDrm = false;
    private boolean isOffline = false;
    private boolean isDownload = false;
    public boolean isChinaDrm;
    public boolean isCopyrightDrm;
    public String hlsUrl = null;
    public int qualityMode = 1;
    public int playType = 7;
    protected boolean enabled;

    private Bundle extras = new Bundle();

    private List<String> dolbyFormats = new ArrayList<String>() {
        {
            add("mp4hd3v2sdr_dolby");
            add("mp5hd3v2vision_atmos");
            add("mp5hd3v2vision_dolby");
            add("mp5hd3v2hdr_dolby");
            add("mp5hd3v2hdr_atmos");
            add("mp4hd3v2sdr_atmos");
        }
    };
    public String dolbyStreamType;
    /**
     * -1 means not yet computed; hasBackupCdn then caches 0 or 1 here and returns the cached value
     * afterwards.
     */
    private int cdnCheckResult = -1;
    protected String streamUrl;
    protected List<StreamSegItem> segItems;
    protected long totalDuration;
    public String encodeId;
    private UpsProxyInfo upsProxyInfo;

    public SdkVideoInfo() {
        this.streamType = 1;
    }

    /**
     * Copies the request fields. For a custom stream, a direct streamUrl wins over segItems. In
     * the segment case, segStartPoint replaces startPoint in both startTime and totalTime.
     */
    public SdkVideoInfo(PlayVideoInfo playVideoInfo) {
        this.playVideoInfo = playVideoInfo;
        vid = playVideoInfo.vid;
        requestQuality = playVideoInfo.requestQuality;
        currentQuality = playVideoInfo.requestQuality;
        startTime = playVideoInfo.startPoint;
        totalTime = playVideoInfo.startPoint;
        playType = playVideoInfo.playType;
        stageIndex = playVideoInfo.stageIndex;
        sourceId = playVideoInfo.sourceId;
        encodeId = playVideoInfo.showId;
        startTimeEnabled = playVideoInfo.startTimeEnabled;
        channelId = playVideoInfo.channelId;
        isVip = playVideoInfo.isVip;
        langCode = playVideoInfo.langCode;
        upsProxyInfo=playVideoInfo.upsProxyInfo;
        if(playVideoInfo.isCustomStream && playVideoInfo.streamUrl!=null){
            streamType=2;
            streamUrl=playVideoInfo.streamUrl;
        }else if(playVideoInfo.isCustomStream && playVideoInfo.segItems!=null){
            streamType=3;
            segItems=playVideoInfo.segItems;
            totalDuration=playVideoInfo.totalDuration;
            startTime=playVideoInfo.segStartPoint;
            totalTime=playVideoInfo.segStartPoint;
        }else {
            streamType=1;
        }
    }
    /**
     * Direct-URL form: no PlayVideoInfo is kept, so getExtras falls back to this object's own
     * Bundle.
     */
    @Deprecated
    public SdkVideoInfo(String streamUrl){
        this.streamUrl=streamUrl;
        streamType=2;
    }
    @Deprecated
    public SdkVideoInfo(List<StreamSegItem> segItems,long totalDuration,int startTime){
        this.segItems=segItems;
        this.totalDuration=totalDuration;
        streamType=3;
        this.startTime=startTime;
        totalTime=startTime;
    }
    /**
     * Maps a quality mode to the threshold that selectBitStream compares with the device level.
     * Modes 0, 1 and 4 give 648, 486 and 972; any other mode gives 432.
     */
    private static int getQualityScale(int qualityMode) {
        switch (qualityMode) {
            case 0:
                return 648;
            case 1:
                return 486;
            case 4:
                return 972;
            default:
                return 432;
        }
    }

    /**
     * Pairs a quality level with a weight; the weights double per step (5→1, 2→2, 1→4, 0→8, 4→16,
     * 99→32). selectBitStream ranks non-exact streams by the absolute weight gap. Example: a
     * request for 0 (weight 8) with candidates 1 (weight 4) and 4 (weight 16) gives gaps of 4 and
     * 8, so quality 1 wins.
     */
    public static class QualityWeight {
        public int qualityLevel;
        public int weightValue;

        public QualityWeight(int quality, int weight) {
            this.qualityLevel = quality;
            this.weightValue = weight;            
        }
        
        /**
         * Returns shared static instances, and any unknown type gets type 2's weight, so an
         * unlisted quality counts as level 2 in the gap calculation.
         */
        public static QualityWeight getWeightByType(int type) {
            switch (type) {
                case 99:
                    return weightType99;
                case 4:
                    return weightType4;
                case 5:
                    return weightType5;
                case 2:
                    return weightType2;
                case 1:
                    return weightType1;
                case 0:
                    return weightType0;
                default:
                    return weightType2;
            }
        }
    }

    private static QualityWeight weightType5 = new QualityWeight(5, 1);
    private static QualityWeight weightType2 = new QualityWeight(2, 2);
    private static QualityWeight weightType1 = new QualityWeight(1, 4);
    private static QualityWeight weightType0 = new QualityWeight(0, 8);
    private static QualityWeight weightType4 = new QualityWeight(4, 16);
    private static QualityWeight weightType99 = new QualityWeight(99, 32);

    /**
     * Returns 0 for null, empty or non-numeric text; the parse exception is only printed. This is
     * why the trial time and episodes default to 0.
     */
    private static int parseIntSafe(String v) {
        int r = 0;
        if (!TextUtils.isEmpty(v)) {
            try {
                r = Integer.parseInt(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Returns the stream in bitStreams closest to the requested quality for the given language, or
     * null when the list is empty or nothing matches. A null langCode accepts any language.
     */
    private BitStream selectBitStream(Context context, int quality, String langCode) {
        BitStream retBitStream = null;
        int diff;
        int minDiff = defaultDiffLimit;

        if (bitStreams != null && bitStreams.size() != 0) {
            // -1 and 3 both mean "use the default": it is derived from the controller's
            // stream_mode and then lowered to fit what the device supports.
            if (quality == -1 || quality == 3) {
                int videoDefaultQuality = 2;
                if (videoInfo != null && videoInfo.getController() != null) {
                    switch (videoInfo.getController().stream_mode) {
                        case 1:
                            videoDefaultQuality = 2;
                            break;
                        case 2:
                            videoDefaultQuality = 1;
                            break;
                        case 3:
                            videoDefaultQuality = 0;
                            break;
                        case 4:
                            // Mode 4 gives quality 4 only when HD3 decoding is supported;
                            // otherwise it gives 0, which the checks below can lower further.
                            if (MediaPlayerProxy.isHD3Supported()) {
                                videoDefaultQuality = 4;
                            } else {
                                videoDefaultQuality = 0;
                            }
                            break;
                        case 5:
                            videoDefaultQuality = 5;
                            break;
                        default:
                            videoDefaultQuality = 2;
                    }
                }

                if (videoDefaultQuality == 0) {
                    if (!MediaPlayerProxy.isHD2Supported()) {
                        videoDefaultQuality = 1;
                    }
                }
                // Downgrade chain: 0 becomes 1 if 648 exceeds the device level, then 1 becomes 2
                // if 486 exceeds it. At level 500, 0 becomes 1 and stays there; at level 400, 0
                // falls to 1 and then to 2.
                int deviceLevel = PlayerUtil.getDeviceLevel(context);
                if (videoDefaultQuality == 0) {
                    int videoScale = getQualityScale(0);
                    if (videoScale > deviceLevel) {
                        videoDefaultQuality = 1;
                    }
                }
                if (videoDefaultQuality == 1) {
                    int videoScale = getQualityScale(1);
                    if (videoScale > deviceLevel) {
                        videoDefaultQuality = 2;
                    }
                }
                quality = videoDefaultQuality;
            }

            BitStream newBS;
            loop: for (Iterator<BitStream> itr = bitStreams.iterator(); itr.hasNext();) {
                newBS = itr.next();
                // A request for quality 9 takes the first quality-9 stream of any language and
                // stops at once. For any other request, quality-9 streams are skipped by the check
                // below.
                if (quality == 9 && newBS.quality == quality) {
                    retBitStream = newBS;
                    break;
                }
                if ((langCode == null || langCode.equals(newBS.langCode)) && newBS.quality != 9) {
                    // On an exact match, minDiff drops to 0, so a later non-exact stream can
                    // replace it only with a zero weight gap. Of two exact matches, the earlier
                    // one is kept unless the new one has a higher stereoMode.
                    if (newBS.quality == quality) {
                        if (retBitStream != null) {
                            if (retBitStream.quality == newBS.quality && newBS.stereoMode <= retBitStream.stereoMode) {
                                newBS = retBitStream;
                            }
                        }
                        minDiff = 0;
                        retBitStream = newBS;
                        continue;
                    } else {
                        diff = Math.abs(QualityWeight.getWeightByType(newBS.quality).weightValue - QualityWeight.getWeightByType(quality).weightValue);
                        // The comparison uses <=, so on a tied gap the later stream wins. The
                        // exception is a stream of the same quality as the current pick without a
                        // higher stereoMode: it keeps the current pick but still tightens minDiff.
                        if (diff <= minDiff) {
                            if (retBitStream != null) {
                                if (retBitStream.quality == newBS.quality && newBS.stereoMode <= retBitStream.stereoMode) {
                                    minDiff = diff;
                                    continue loop;
                                }
                            }
                            minDiff = diff;
                            retBitStream = newBS;
                        }
                        continue;
                    }

                }
            }
            // A null result is only logged; the caller keeps its previous currentQuality.
            if (retBitStream == null) {
                Logger.error(logTag, "can not find bitStream!");
                TLogUtil.logMessage("can not find bitStream vid:" + vid + " qualityType:" + quality + " langCode:" + langCode);

            }
            Logger.debug(logTag, "retBitStream: isH265=" + (retBitStream != null ? retBitStream.isH265 : false));
        } else {
            Logger.error(logTag, "getBitStreamByQuality null, qualityType:" + quality + " langCode:" + langCode);
            TLogUtil.logMessage("BitStreamList is null：" + vid);
        }

        return retBitStream;
    }

    /**
     * Uses the requested langCode if the stored videoInfo's dvd audiolang list contains it.
     * Otherwise it uses the language whose audiolang entry has this vid. If neither is found it
     * returns null, which makes selectBitStream ignore language.
     */
    private String getLangCodeForVid(VideoInfo obj) {
        boolean langValid = false;
        String langcodeForVid = null;
        if (!TextUtils.isEmpty(langCode)) {
            if (videoInfo.getDvd() != null && videoInfo.getDvd().audiolang != null) {
                for (int i = 0; i < videoInfo.getDvd().audiolang.length; i++) {
                    if (langCode.equals(videoInfo.getDvd().audiolang[i].langcode)) {
                        langValid = true;
                        break;
                    }
                }
            }
        }
        if (langValid) {
            langcodeForVid = langCode;
        } else if (obj.getDvd() != null && obj.getDvd().audiolang != null) {
            for (int i = 0; i < obj.getDvd().audiolang.length; i++) {
                if (obj.getDvd().audiolang[i].vid.equals(vid)) {
                    langcodeForVid = obj.getDvd().audiolang[i].langcode;
                    break;
                }
            }

        }

        return langcodeForVid;
    }

    /**
     * Joins the non-empty URLs with ';' and tags each with a backup index that counts only the
     * URLs kept. Example: ["a", "", "b"] gives "a&backup=1;b&backup=2". A null or empty array
     * gives "".
     */
    public static String joinBackupUrls(String[] backupCdnUrls) {
        StringBuffer result = new StringBuffer();
        if (backupCdnUrls != null && backupCdnUrls.length > 0) {
            for (int i = 0, index = 1; i < backupCdnUrls.length; i++) {
                String backupUrl = backupCdnUrls[i];
                if (!TextUtils.isEmpty(backupUrl)) {
                    if (result.length() > 0) {
                        result.append(";");
                    }
                    result.append(backupUrl).append("&backup=" + (index++));
                }
            }
        }

        return result.toString();
    }


    public final String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Order matters. videoInfo is stored before getLangCodeForVid reads it, vid is replaced by the
     * video's encodeid before the language lookup matches on it, and isRtmp and subtitleUrl are
     * set before the stream loop because they decide whether H.265 streams are kept. Stream
     * selection runs last.
     */
    public final synchronized void applyVideoInfo(Context context, VideoInfo obj) {
        videoInfo = obj;
        Controller controller = obj.getController();
        if (controller != null) {

            // Only the exact text "1" sets the flag; the flag is never cleared here.
            if("1".equals(controller.is_phone_stream)) {
                isPhoneStream = true;
            }

            this.streamMode = controller.stream_mode;
        }

        Video video = obj.getVideo();
        if (video != null) {
            videoTitle = video.title;
            videoId = String.valueOf(video.id);
            vid = video.encodeid;
            categoryLetterId = video.category_letter_id;
            if (video.subcategories != null && video.subcategories.length > 0 && video.subcategories[0] != null) {
                subcategoryId = video.subcategories[0].id;
            }
            // Stored in milliseconds, e.g. 125 seconds gives 125000.
            durationMs = (int) (video.seconds) * 1000;
            if (!TextUtils.isEmpty(video.transfer_mode) && "rtmp".equals(video.transfer_mode)) {
                isRtmp = true;
            }
            String[] type = video.type;
            if (type != null) {
                for (String t : type) {
                    if ("panorama".equals(t)) {
                        isPanorama = true;
                        break;
                    }
                }
            }
        }
        // With one subtitle, it becomes the primary. With two or more, a second entry tagged "chs"
        // becomes the primary and the first becomes secondary; otherwise the first is primary and
        // the second secondary. Entries past the second are ignored.
        if (obj.getSubtitles() != null && obj.getSubtitles().length > 0) {
            if (obj.getSubtitles().length == 1) {
                subtitleUrl = obj.getSubtitles()[0].url;
            }
            if (obj.getSubtitles().length > 1) {
                subtitleUrl = obj.getSubtitles()[0].url;
                if ("chs".equals(obj.getSubtitles()[1].subtitle_lang)) {
                    subtitleUrl = obj.getSubtitles()[1].url;
                    secondSubtitleUrl = obj.getSubtitles()[0].url;
                } else {
                    secondSubtitleUrl = obj.getSubtitles()[1].url;
                }
            }
        }

        if (videoInfo != null && videoInfo.getStream() != null && videoInfo.getStream().length > 0) {
            Stream[] streams = videoInfo.getStream();

            List<BitStream> tmpH265BitStreams = new ArrayList<BitStream>();
            List<BitStream> tmpBitStreams = new ArrayList<BitStream>();
            for (Stream stream : streams) {
                if (stream != null && stream.segs != null) {
                    MediaMap.MediaFormat mediaFormat = null;
                    // Audio streams are looked up by media_type and all others by stream_type. A
                    // stream whose format is unknown, or whose segs is null, is skipped entirely.
                    if (stream.media_type != null && "audio".equals(stream.media_type)) {
                        mediaFormat = MediaMap.getMediaFormat(stream.media_type);
                    } else {
                        mediaFormat = MediaMap.getMediaFormat(stream.stream_type);
                    }
                    if (mediaFormat != null) {
                        Logger.debug(logTag, "add seqment " + mediaFormat.name + " format=" + mediaFormat.quality + " h265=" + mediaFormat.isH265);
                        TLogUtil.logMessage("ups parse seg ：" + mediaFormat.name + " format=" + mediaFormat.quality + " h265=" + mediaFormat.isH265);

                        // Records the format name of a quality-99 stream; if several are present,
                        // the last one wins.
                        if (99 == mediaFormat.quality) {
                            dolbyStreamType = mediaFormat.name;
                            Logger.debug(logTag, "dolbyStreamType:" + dolbyStreamType);
                        }

                        // The duration is the longer of the audio and video lengths.
                        BitStream s = new BitStream(stream.logo, mediaFormat.label, mediaFormat.quality, stream.stream_type, stream.media_type, mediaFormat.isH265, Math.max(stream.milliseconds_audio, stream.milliseconds_video), stream.size);
                        s.m3u8Url = stream.m3u8_url;
                        s.langCode=stream.audio_lang;
                        s.subtitleLang=stream.subtitle_lang;
                        List<StreamSegItem> segItems = new ArrayList<StreamSegItem>();
                        for (Segs seg : stream.segs) {
                            // Segments with neither a CDN URL nor an RTMP URL are dropped.
                            if(seg!=null&&(seg.cdn_url!=null||seg.rtmp_url!=null)){
                                StreamSegItem item = new StreamSegItem(seg.fileid, seg.size, seg.total_milliseconds_video, seg.total_milliseconds_audio, seg.cdn_url, seg.rtmp_url, seg.ad);
                                item.cdnBackupUrls = seg.cdn_backup;
                                segItems.add(item);
                            }
                        }
                        s.segments = segItems;
                        int tempQuality = mediaFormat.quality;
                        if (stream.stream_ext != null) {
                            if ("copyrightDRM".equals(stream.drm_type)) {
                                Logger.debug(DrmManager.TAG, "是自研drm视频");
                                isCopyrightDrm = true;
                                if (!TextUtils.isEmpty(stream.encryptR_server) && !TextUtils.isEmpty(stream.stream_ext.copyright_key)) {
                                    String R1 = DrmManager.getRandomKey();
                                    Logger.debug(DrmManager.TAG, "encryptR_server:" + stream.encryptR_server);
                                    String value = R1 + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key;
                                    Logger.debug(DrmManager.TAG, "tempQuality:" + tempQuality);
                                    String drmMapKey = String.valueOf(tempQuality);
                                    if(!TextUtils.isEmpty(stream.audio_lang)) {
                                        drmMapKey += stream.audio_lang;
                                    }
                                    drmKeys.put(drmMapKey, value);
                                }
                            } else if ("chinaDRM".equals(stream.drm_type)) {
                                Logger.debug(DrmManager.TAG, "是商业drm视频");
                                isChinaDrm = true;
                                String value = stream.stream_ext.chinaDrmExtInf;
                                Logger.debug(DrmManager.TAG, "tempQuality:" + tempQuality);
                                String drmMapKey = String.valueOf(tempQuality);
                                if(!TextUtils.isEmpty(stream.audio_lang)) {
                                    drmMapKey += stream.audio_lang;
                                }
                                drmKeys.put(drmMapKey, "drm_key_irdeto:" + value);
                                skipCounts.put(drmMapKey,stream.stream_ext.skipCnt);
                            }
                        }
                        // H.265 streams are kept only for non-RTMP video without a subtitle;
                        // otherwise they are dropped, not moved to the other list.
                        if (s.isH265) {
                            if(!isRtmp && subtitleUrl == null) {
                                tmpH265BitStreams.add(s);
                            }
                        } else {
                            tmpBitStreams.add(s);
                        }
                    }
                }
            }
            // Merge: all kept H.265 streams are added first, then each other stream unless an
            // H.265 stream already covers its quality.
            if (!ListUtils.isEmpty(tmpH265BitStreams)) { // H265
                bitStreams.addAll(tmpH265BitStreams);
            }
            if (!ListUtils.isEmpty(tmpBitStreams)) { // 除去H265，其余的带入
                for (BitStream bitStream : tmpBitStreams) {
                    boolean isExit = false; // 该清晰度已经存在h265流时跳过
                    if (!ListUtils.isEmpty(tmpH265BitStreams)) {
                        for (BitStream h265BitStream : tmpH265BitStreams) {
                            if (bitStream.quality == h265BitStream.quality) {
                                isExit = true;
                                break;
                            }
                        }
                    }
                    if (!isExit) {
                        bitStreams.add(bitStream);
                    }
                }
            }
        }

        // Head and tail go through Integer.valueOf, so non-numeric text throws
        // NumberFormatException and skips the rest of this method, including stream selection.
        Dvd dvd = obj.getDvd();
        if (dvd != null) {
            if (!TextUtils.isEmpty(dvd.head)) {
                hasHead = true;
                headTime = Integer.valueOf(dvd.head);
            }
            if (!TextUtils.isEmpty(dvd.tail)) {
                hasTail = true;
                tailTime = Integer.valueOf(dvd.tail);
            }
        }

        Pay pay = obj.getPay();
        Fee fee = obj.getFee();
        Show show = obj.getShow();
        User user = obj.getUser();
        Trial trial = obj.getTrial();
        // payInfo and isTrial are rebuilt on every call. A trial is created only when
        // look_ten_type is 2.
        payInfo = new PayInfo();
        isTrial = false;
        if (pay != null) {
            payInfo.canPlay = pay.can_play;
            payInfo.price = String.valueOf(pay.price);
            payInfo.duration = String.valueOf(pay.duration);
        }
        if (fee != null && fee.paid_type != null) {
            payInfo.paidTypes = new ArrayList<String>(Arrays.asList(fee.paid_type));
        }
        if (show != null) {
            payInfo.showEncodeId = show.encodeid;
            payInfo.showTitle = show.title;
            payInfo.videoPay = show.video_pay;
        }
        if (user != null) {
            payInfo.userVip = String.valueOf(user.vip);
        }
        if (trial != null) {
            if (trial.look_ten_type == 2) {
                payInfo.trial = new PayInfo.Trial();
                isTrial = true;
                payInfo.trial.type = trial.type;
                payInfo.trial.time = parseIntSafe(trial.time);
                payInfo.trial.episodes = parseIntSafe(trial.episodes);
                payInfo.trial.trialStr = trial.trial_str;
            }
        }

        // Show fields overwrite stageIndex and encodeId from the constructor.
        Show showMeta = obj.getShow();
        if (showMeta != null) {
            if (showMeta.showkind != null && showMeta.showkind.length > 0) {
                showKinds = new ArrayList<String>(Arrays.asList(showMeta.showkind));
            }
            showTitle = showMeta.title;
            showThumbUrl = showMeta.show_thumburl;
            showVthumbBigUrl = showMeta.show_vthumburl_big_jpg;
            showStage = showMeta.stage;
            stageIndex = showMeta.stage;
            copyright = showMeta.copyright;
            encodeId = showMeta.encodeid;
        }
        // This local langCode shadows the field; the field keeps the requested language.
        String langCode = getLangCodeForVid(obj);
        // Selection uses requestQuality, not currentQuality; currentQuality changes only when a
        // stream is found.
        currentStream = selectBitStream(context, requestQuality, langCode);
        if (currentStream != null) {
            currentQuality = currentStream.quality;
        }
    }

    public final int getDrmType() {
        if (isRtmp) {
            drmType = 1;
        } else if (isCopyrightDrm) {
            drmType = 2;
        } else if (isChinaDrm) {
            drmType = 3;
        }
        return drmType;
    }

    public final String getVideoCtype() {
        if (videoInfo == null || videoInfo.getVideo() == null) {
            return "";
        }
        return videoInfo.getVideo().ctype;
    }

    public final VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Uses the same quality-plus-language key format as applyVideoInfo. Without a current stream,
     * it returns hlsUrl when a direct streamUrl is set, and null otherwise.
     */
    public final String getDrmKey() {
        if (currentStream != null) {
            String drmMapKey = String.valueOf(currentStream.quality);
            if (!TextUtils.isEmpty(currentStream.langCode)) {
                drmMapKey += currentStream.langCode;
            }
            return drmKeys.get(drmMapKey);
        } else {
            if (streamUrl != null) {
                return hlsUrl;
            } else {
                return null;
            }
        }
    }

    public final Trial getTrial() {
        return videoInfo != null ? videoInfo.getTrial() : null;
    }

    /**
     * Returns 0 unless the video is a panorama with a non-empty vrType and VR is not disabled. The
     * code is the vrType digit (1 to 5) plus 10 times the extension code, where stereoMode 1 maps
     * to 2 and stereoMode 2 maps to 1. Example: vrType "3" with stereoMode 2 gives 3 + 10 = 13. A
     * vrType outside 1 to 5 gives 0.
     */
    public final int getVrTypeCode() {
        int vrTypeCode = 0;
        Logger.debug(logTag, "getVRType: enter");
        if (!isPanorama) {
            Logger.debug(logTag, "getVRType: return after isPanorama");

            return vrTypeCode;
        }
        int _2D_NOT = 0;
        int _2D_UP_DOWN = 1;
        int _2D_LEFT_RIGHT = 2;
        String vrType = "";
        int vrExtentionCode = 0;// 默认单流，不扩散
        if (!vrDisabled && videoInfo != null && videoInfo.getVideo() != null && !TextUtils.isEmpty(videoInfo.getVideo().vrType)) {
            vrType = videoInfo.getVideo().vrType;
            Logger.debug(logTag, "getVRType ----> videoInfo :" + vrType);
        } else {
            Logger.debug(logTag, "getVRType ----> is null");
        }
        if (currentStream != null) {
            switch (currentStream.stereoMode) {
                case 0:
                    vrExtentionCode = _2D_NOT;
                    break;
                case 1:
                    vrExtentionCode = _2D_LEFT_RIGHT;
                    break;
                case 2:
                    vrExtentionCode = _2D_UP_DOWN;
                    break;
            }
        }
        if (!TextUtils.isEmpty(vrType)) {
            if (vrType.equals("1")) {
                vrTypeCode = 1 + (10 * vrExtentionCode);
            } else if (vrType.equals("2")) {
                vrTypeCode = 2 + (10 * vrExtentionCode);
            } else if (vrType.equals("3")) {
                vrTypeCode = 3 + (10 * vrExtentionCode);
            } else if (vrType.equals("4")) {
                vrTypeCode = 4 + (10 * vrExtentionCode);
            } else if (vrType.equals("5")) {
                vrTypeCode = 5 + (10 * vrExtentionCode);
            }
        }

        return vrTypeCode;

    }

    /**
     * Falls back to "net" while netType is unset.
     */
    public final String getNetType() {
        return netType == null ? "net" : netType;
    }

    public final String getPsid() {
        return videoInfo != null && videoInfo.getUps() != null ? videoInfo.getUps().psid : "";
    }

    public final boolean hasValidQuality() {
        return isPlayable && currentQuality == invalidQuality ? true : false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns 0 without a current stream and the cached result after the first call. Each
     * segment's RTMP or CDN URL is chosen by isRtmp. A URL with the primary host prefix counts
     * only if its first backup is non-empty and has a different prefix; any other URL counts if it
     * has any backups. An exception is printed and yields 0.
     */
    public final int hasBackupCdn() {
        if (currentStream == null) {
            return 0;
        }
        if (cdnCheckResult != -1) {
            return cdnCheckResult;
        }
        try {
            List<StreamSegItem> segments = currentStream.segments;
            for (StreamSegItem item : segments) {
                String url=null;
                if(isRtmp){
                    url = item.rtmpUrl;
                }else{
                    url = item.cdnUrl;
                }
                if (item != null && !TextUtils.isEmpty(url)) {
                    String urls[] = item.cdnBackupUrls;
                    if (url.startsWith("http://primary-cdn.example")) {
                        if (urls != null && urls.length > 0 && !TextUtils.isEmpty(urls[0]) && !urls[0].startsWith("http://primary-cdn.example")) {
                            cdnCheckResult = 1;
                            break;
                        }
                    } else {
                        if (urls != null && urls.length > 0) {
                            cdnCheckResult = 1;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cdnCheckResult != 1) {
            cdnCheckResult = 0;
        }
        return cdnCheckResult;
    }

    public final boolean hasAfterVideoStream() {
        return (videoInfo != null ? videoInfo.getAfterVideoStream() : null) != null;
    }

    public final void clearAfterVideoStream() {
        if (videoInfo != null && videoInfo.getAfterVideoStream() != null)
            videoInfo.setAfterVideoStream(null);
    }

    /**
     * Returns the request's Bundle when built from a PlayVideoInfo, so writes go to that Bundle;
     * otherwise it returns this object's own Bundle.
     */
    public final Bundle getExtras() {
        return playVideoInfo != null ? playVideoInfo.extras : extras;
    }

    public final List<StreamSegItem> getSegItems() {
        return segItems;
    }

    public final long getTotalDuration() {
        return totalDuration;
    }

    public final String getPlayId() {
        return playId;
    }
}
