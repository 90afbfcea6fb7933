package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * How a bitmap given to the image cache is kept: its size, cut, and in which caches.
 */
public class CacheImageOptions {

    public int width;
    public int height;
    public CutScaleType cutScaleType = CutScaleType.KEEP_RATIO;
    /** Another key the bitmap is also kept under (as DisplayImageOptions' aliasPath). */
    public String aliasPath;
    private boolean cacheInMem = true;
    private boolean cacheInDisk = true;

    public boolean isCacheInMem() {
        return cacheInMem;
    }

    public void setCacheInMem(boolean cacheInMem) {
        this.cacheInMem = cacheInMem;
    }

    public boolean isCacheInDisk() {
        return cacheInDisk;
    }

    public void setCacheInDisk(boolean cacheInDisk) {
        this.cacheInDisk = cacheInDisk;
    }
}
