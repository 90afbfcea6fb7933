/*
 * One media segment of a stream: its file id, size, video and audio lengths, CDN or RTMP URL and
 * backup CDN URLs. SdkVideoInfo.applyVideoInfo builds these from response segments and sets
 * cdnBackupUrls after construction.
 */
package com.youku.playerservice.data;

/**
 * 视频流数据
 */
public class StreamSegItem {
    private int adFlag;
    private String fileId;
    public long size;
    public long totalVideoMs;
    private long totalAudioMs;
    public String cdnUrl;
    public String rtmpUrl;
    public String[] cdnBackupUrls;

    public StreamSegItem(String fileId, long size, long totalVideoMs, long totalAudioMs,
                         String cdnUrl,String rtmpUrl, int adFlag) {
        this.fileId = fileId;
        this.size = size;
        this.totalVideoMs = totalVideoMs;
        this.totalAudioMs = totalAudioMs;
        this.cdnUrl = cdnUrl;
        this.rtmpUrl = rtmpUrl;
        this.adFlag = adFlag;
    }
}
