package com.alipay.mobile.beehive.live.statistics;

/** One monitoring record of a live push (its kind, the push's setup and its figures at the time). */
public class PushReportEvent {
    public String monitorType;
    public String productType = "live_push";
    public String businessId;
    public String sourceAppId;
    public String serviceScore;
    public String destUrl;
    public String pushMode;
    public String aspectRatio;
    public int statusCode;
    public String videoEncoderType;
    public String audioEncoderType;
    public int currentBitrate;
    public int currentFps;
    public int currentNetspeed;
    public int congestionTimes;
    public long contestionDuration;
    public long netBufferTime;
    public int videoEncoderQueueLength;
    public int audioEncoderQueueLength;
    public int dropedFrames;

    public PushReportEvent(String monitorType) {
        this.monitorType = monitorType;
    }

    @Override
    public String toString() {
        return "PushReportEvent{monitorType='" + monitorType + "', businessId='" + businessId + "', sourceAppId='"
                + sourceAppId + "', pushMode='" + pushMode + "', aspectRatio='" + aspectRatio + "', statusCode="
                + statusCode + '}';
    }
}
