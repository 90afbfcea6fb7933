package com.alipay.android.phone.falcon.falconlooks.Util;

/** The keys of a sticker item in a material's FalconPara.txt (see {@link ConfigParam}). */
public final class Configkey {
    public static final String folderName = "folderName";
    public static final String frameDuration = "frameDuration";
    public static final String frames = "frames";
    public static final String height = "height";
    public static final String width = "width";
    public static final String looping = "looping";
    public static final String triggerType = "triggerType";
    public static final String type = "type";
    public static final String alignAudio = "alignAudio";
    public static final String scaleWidth = "scaleWidth";
    public static final String scaleHeight = "scaleHeight";
    public static final String alignX = "alignX";
    public static final String alignY = "alignY";
    public static final String facePoint = "facePoint";

    private Configkey() {
    }
}
