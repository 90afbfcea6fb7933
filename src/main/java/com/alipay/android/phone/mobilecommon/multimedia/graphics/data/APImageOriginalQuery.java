package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * The original (full size) image.
 */
public class APImageOriginalQuery extends APImageQuery {

    public APImageOriginalQuery(String path) {
        super(path);
    }

    public APImageOriginalQuery(String path, int width, int height) {
        super(path, width, height);
    }
}
