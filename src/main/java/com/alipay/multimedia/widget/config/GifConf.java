package com.alipay.multimedia.widget.config;

/** The GIF view's settings. */
public class GifConf {
    /** A first frame that takes longer than this to decode (ms) stops the animation. */
    public int decodeTimeThreshold = 500;
    /** 1: frames are decoded into one reused bitmap; 0: a bitmap a view. */
    public int reuseBitmap = 1;
    /** 1: the view logs its steps. */
    public int enableDebugLog = 0;

    public boolean isEnableDebugLog() {
        return enableDebugLog == 1;
    }
}
