package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * A question about an image in the cache: its path (a cloud id, url or local path), the size
 * asked for and how it was cut.
 */
public class APImageQuery {

    public String path;
    public int width;
    public int height;
    public CutScaleType cutScaleType = CutScaleType.KEEP_RATIO;
    public String businessId;
    private int quality = -1;

    public APImageQuery(String path) {
        this.path = path;
    }

    public APImageQuery(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
