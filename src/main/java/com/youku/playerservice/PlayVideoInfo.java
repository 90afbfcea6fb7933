package com.youku.playerservice;

import android.os.Bundle;

import com.youku.playerservice.data.StreamSegItem;
import com.youku.playerservice.data.request.UpsProxyInfo;
import com.youku.playerservice.statistics.AutoPlayInfo;

import java.util.List;
import java.util.Map;

// 播放视频信息
public class PlayVideoInfo {
    /**
     * Play mode
     */
    public static String defaultPlayMode = "inline";

    public String videoId;
    /**
     * 播放指定的url地址
     */
    public String playUrl = null;
    public Map<String, String> customParams;

    /**
     * 开始播放位置
     */
    public boolean useStartTime = false;
    public long startPosition;
    public boolean startTimeEnabled;

    /**
     * 播放语言
     */
    public String language;

    /**
     * Session Id
     */
    public String sessionId;
    public String playSource;
    public String playTag;
    /**
     * 分段队列
     */
    public List<StreamSegItem> segmentItems;

    /**
     * 播放器类型
     */
    public int playerType;

    /**
     * 播放视频类型, 点播、直播
     */
    public boolean live;
    public boolean autoPlay;
    public String showId;
    /**
     * When true, UpsVideoInfoRequest does not forward customParams, and default request params are
     * used instead.
     */
    public boolean ignoreCustomParams;
    public int quality = 3;
    public int defaultDefinition = -1;
    public int cacheStrategy = 0;
    public int mediaFlags = 7;

    /**
     * Package-private, so only code in com.youku.playerservice can set these.
     */
    String cookie;
    String referer;
    String userAgent;
    /**
     * 是否开启了字幕功能
     */
    public boolean enableSubtitle;

    /**
     * 播放源地址
     */
    public String sourceUrl;
    public UpsProxyInfo upsProxyInfo;

    public int retryCount;
    public boolean isPreview;
    @Deprecated
    public long timeOffset = 0L;
    @Deprecated
    public boolean showAd = true;
    @Deprecated
    public int adMode = 0;

    private boolean isValid = true;

    public Bundle extras;

    public AutoPlayInfo autoPlayInfo;
    int streamType;

    /**
     * The request as SdkVideoInfo reads it: the encoded video id, the quality asked for, start
     * point, play type, episode, source, channel, VIP flag and audio language; a custom stream is
     * a direct URL or a segment list with its length and start point.
     */
    public String vid;
    public int requestQuality = -1;
    public int startPoint;
    public int playType = 7;
    public int stageIndex;
    public String sourceId;
    public String channelId;
    public boolean isVip;
    public String langCode;
    public boolean isCustomStream;
    public String streamUrl;
    public List<StreamSegItem> segItems;
    public long totalDuration;
    public int segStartPoint;

    /**
     * Always creates extras and autoPlayInfo, so neither is null after construction unless
     * reassigned.
     */
    @Deprecated
    public PlayVideoInfo() {
        this.extras = new Bundle();
        this.autoPlayInfo = new AutoPlayInfo();
    }
}
