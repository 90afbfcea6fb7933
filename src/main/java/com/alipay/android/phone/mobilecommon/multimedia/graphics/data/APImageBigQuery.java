package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * The big (screen size) image.
 */
public class APImageBigQuery extends APImageQuery {

    public APImageBigQuery(String path) {
        super(path);
    }

    public APImageBigQuery(String path, int width, int height) {
        super(path, width, height);
    }
}
