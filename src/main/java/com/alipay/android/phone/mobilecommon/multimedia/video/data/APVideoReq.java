package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;

/**
 * A request for an album video by its path: the video itself (forceVideo, heard by the video
 * download callback) or its cover picture (heard by the image download callback).
 */
public class APVideoReq {
    private String path;
    private boolean https;
    private String md5;
    private int priority;
    private boolean forceVideo;
    private long expiredTime;
    private APVideoDownloadCallback videoDownloadCallback;
    private APImageDownLoadCallback imageDownloadCallback;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isForceVideo() {
        return forceVideo;
    }

    public void setForceVideo(boolean forceVideo) {
        this.forceVideo = forceVideo;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public APVideoDownloadCallback getVideoDownloadCallback() {
        return videoDownloadCallback;
    }

    public void setVideoDownloadCallback(APVideoDownloadCallback videoDownloadCallback) {
        this.videoDownloadCallback = videoDownloadCallback;
    }

    public APImageDownLoadCallback getImageDownloadCallback() {
        return imageDownloadCallback;
    }

    public void setImageDownloadCallback(APImageDownLoadCallback imageDownloadCallback) {
        this.imageDownloadCallback = imageDownloadCallback;
    }
}
