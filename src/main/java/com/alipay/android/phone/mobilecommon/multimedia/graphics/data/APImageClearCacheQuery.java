package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * Asks for the cached files of the image to be removed.
 */
public class APImageClearCacheQuery extends APImageQuery {

    public APImageClearCacheQuery(String path) {
        super(path);
    }

    public APImageClearCacheQuery(String path, int width, int height) {
        super(path, width, height);
    }
}
