package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * Asks for a bitmap from the image cache (memory, then disk unless told not to) without loading
 * it from the network.
 */
public class APCacheBitmapReq {

    public String path;
    public int width;
    public int height;
    public CutScaleType cutScaleType = CutScaleType.KEEP_RATIO;
    public boolean loadFromDiskCache = true;
    public String businessId;
    private String bizType;

    public APCacheBitmapReq(String path) {
        this.path = path;
    }

    public APCacheBitmapReq(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
