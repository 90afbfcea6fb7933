package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * Asks for the cached thumbnail of an image.
 */
public class APThumbnailBitmapReq extends APCacheBitmapReq {
    /** The smallest thumbnail that will do: a cached one smaller than this is not used. */
    public int minWidth;
    public int minHeight;

    public APThumbnailBitmapReq(String path) {
        super(path);
    }

    public APThumbnailBitmapReq(String path, int width, int height) {
        super(path, width, height);
    }
}
