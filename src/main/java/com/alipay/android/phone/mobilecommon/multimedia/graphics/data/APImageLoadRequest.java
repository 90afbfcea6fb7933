package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;

import java.util.Map;

/**
 * One image load: what to load (a cloud id, url or local path), at which size and cut, into
 * which view, and who is told.
 */
public class APImageLoadRequest {

    /** Load types: a sized copy, the original, the big (screen size) copy, raw data. */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ORIGINAL = 1;
    public static final int TYPE_BIG = 2;
    public static final int TYPE_DATA = 3;

    public String path;
    public int width;
    public int height;
    public Size srcSize;
    public CutScaleType cutScaleType = CutScaleType.KEEP_RATIO;
    public ImageView imageView;
    public Drawable defaultDrawable;
    public APDisplayer displayer;
    public APImageDownLoadCallback callback;
    public ImageWorkerPlugin plugin;
    public int loadType = TYPE_NORMAL;
    public boolean detectedGif;
    public boolean withImageDataInCallback;
    public String businessId;
    public Map<String, String> extInfo;
    public Bundle bundle;

    private boolean progressive;
    private String bizType;
    private int quality = -1;
    private int timeout;
    private String md5;
    private int priority = 5;
    private long expiredTime;

    private boolean https;

    /** Whether a url load goes over https. */
    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public void setProgressive(boolean progressive) {
        this.progressive = progressive;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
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

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
