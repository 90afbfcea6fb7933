package com.alipay.android.phone.falcon.falconlooks.Util;

/**
 * One sticker item of a beauty material, as its FalconPara.txt describes it: the folder of its
 * frames (folderName_000.png ...), how many frames and how long each shows, its size, how it is
 * scaled and aligned, and the 36 face point numbers it is placed by.
 */
public class ConfigParam {
    public String folderName;
    public int frameDuration;
    public int frames;
    public int height;
    public int width;
    public int looping;
    public int triggerType;
    public String type;
    public int alignAudio;
    public int scaleWidth;
    public int scaleHeight;
    public int alignX;
    public int alignY;
    /** 36 integers joined by ','. */
    public String facePoint;
}
