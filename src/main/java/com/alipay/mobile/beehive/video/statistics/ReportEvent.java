/*
 * Mutable holder for the metrics of one play, read by BeeStatistics.reportOnePlay. That method
 * copies each field into an ext param and converts playDuration and videoDuration from
 * milliseconds to seconds. All fields are public and never validated, so units and ranges are
 * whatever the writer supplies. Keep the documented millisecond unit for the cost and duration
 * fields so the seconds conversion stays correct.
 */
package com.alipay.mobile.beehive.video.statistics;

/**
 * 上报事件封装
 */

public class ReportEvent {
    /**
     * Every String field starts non-null and every number starts at zero, so a fresh instance
     * yields a value for each reported key. Keep videoVid non-null: reportOnePlay URL-encodes it,
     * and a null there drops video_vid from the event.
     */
    public String monitorType = "onePlay";
    /**
     * 产品类型
     */
    public String productType = "vod";
    /**
     * 业务ID
     */
    public String businessId = "";
    /**
     * 源APP的ID
     */
    public String sourceAppId = "";
    /**
     * 服务评分
     */
    public String serviceScore = "";
    /**
     * 视频VID
     */
    public String videoVid = "";
    /**
     * 播放结果
     */
    public String status = "success";
    /**
     * 错误码
     */
    public int statusCode = 0;
    /**
     * 播放时长(ms)
     */
    public long playDuration = 0L;
    /**
     * 播放内核
     */
    public String playerCore = "youku";
    /**
     * 硬解或软解
     */
    public String decodeCore = "software";
    /**
     * 播放方式
     */
    public String playWay = "net";
    /**
     * 退出方式
     */
    public String exitWay = "userexit";
    /**
     * 媒体类型
     */
    public String mediaFormat = "";
    /**
     * 封装协议类型
     */
    public String protoFormat = "";
    /**
     * 请求Ups的域名
     */
    public String upsHost = "";
    /**
     * 请求Ups的地址
     */
    public String upsUrl = "";
    /**
     * 视频编码格式
     */
    public String videoCodec = "";
    /**
     * 音频编码格式
     */
    public String audioCodec = "";
    /**
     * 视频清晰度
     */
    public String videoDefinition = "";
    /**
     * 视频长度(ms)
     */
    public long videoDuration = 0L;
    /**
     * 平均码率
     */
    public double avgVideoBitrate = 0.0;
    /**
     * 平均帧率
     */
    public double avgVideoFps = 0.0;
    /**
     * 首次缓冲前总耗时（ms）
     */
    public long firstPlayCost = 0L;
    /**
     * 播放数据请求UPS耗时(ms)
     */
    public long upsCost = 0L;
    /**
     * 请求cdn返回url的时间（ms）
     */
    public int cdnUrlReqCost = 0;
    /**
     * 首次加载与加载完成之间的耗时（ms）
     */
    public int firstBufferingCost = 0;
    /**
     * 卡顿次数
     */
    public int impairTimes = 0;
    /**
     * 卡顿时长
     */
    public int impairDuration = 0;
    /**
     * 掉帧数
     */
    public int droppedFrames = 0;

    public long reserved = 0L;

    /**
     * Feeds reportOnePlay's debug log. Strings are wrapped in single quotes and numbers are
     * printed bare, so a default instance starts ReportEvent{monitorType='onePlay',
     * productType='vod', businessId='', and later shows statusCode=0, playDuration=0. A new field
     * must be added here by hand to appear in the log.
     */
    @Override
    public String toString() {
        return "ReportEvent{" +
                "monitorType='" + monitorType + '\'' +
                ", productType='" + productType + '\'' +
                ", businessId='" + businessId + '\'' +
                ", sourceAppId='" + sourceAppId + '\'' +
                ", serviceScore='" + serviceScore + '\'' +
                ", videoVid='" + videoVid + '\'' +
                ", status='" + status + '\'' +
                ", statusCode=" + statusCode +
                ", playDuration=" + playDuration +
                ", playerCore='" + playerCore + '\'' +
                ", decodeCore='" + decodeCore + '\'' +
                ", playWay='" + playWay + '\'' +
                ", exitWay='" + exitWay + '\'' +
                ", mediaFormat='" + mediaFormat + '\'' +
                ", protoFormat='" + protoFormat + '\'' +
                ", upsHost='" + upsHost + '\'' +
                ", upsUrl='" + upsUrl + '\'' +
                ", videoCodec='" + videoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                ", videoDefinition='" + videoDefinition + '\'' +
                ", videoDuration=" + videoDuration +
                ", avgVideoBitrate=" + avgVideoBitrate +
                ", avgVideoFps=" + avgVideoFps +
                ", firstPlayCost=" + firstPlayCost +
                ", upsCost=" + upsCost +
                ", cdnUrlReqCost=" + cdnUrlReqCost +
                ", firstBufferingCost=" + firstBufferingCost +
                ", impairTimes=" + impairTimes +
                ", impairDuration=" + impairDuration +
                ", droppedFrames=" + droppedFrames +
                '}';
    }
}
