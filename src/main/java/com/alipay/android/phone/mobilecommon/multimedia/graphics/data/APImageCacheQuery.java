package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * The cached image of the size asked for.
 */
public class APImageCacheQuery extends APImageQuery {

    public APImageCacheQuery(String path) {
        super(path);
    }

    public APImageCacheQuery(String path, int width, int height) {
        super(path, width, height);
    }
}
