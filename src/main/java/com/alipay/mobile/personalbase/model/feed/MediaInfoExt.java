package com.alipay.mobile.personalbase.model.feed;

import java.io.Serializable;

/**
 * The size of an image of a feed (the "w" and "h" of {@link MediaListInfo}'s ext), in pixels.
 */
public class MediaInfoExt implements Serializable {

    private static final long serialVersionUID = 1L;

    private int w;
    private int h;

    public MediaInfoExt(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
