package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * The cached gif of an image.
 */
public class APGifQuery extends APImageQuery {

    public APGifQuery(String path) {
        super(path);
    }
}
