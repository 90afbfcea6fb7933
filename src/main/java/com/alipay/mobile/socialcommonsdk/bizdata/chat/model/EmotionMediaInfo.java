/*
 * Expression message media model that extends CommonMediaInfo with a file id, package and
 * expression ids, a GIF flag and size, a local path, m, and a width and height. Width and height
 * are stored as floats but read back as truncated ints.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * 聊天界面表情信息
 */
public class EmotionMediaInfo extends CommonMediaInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    /**fileId*/
    public String emotionFid;
    /**是否有Gif存在*/
    public boolean hasGif;
    /**gif的大小*/
    public long gifSize;
    /**本地路径*/
    public String localPath;
    private float h;
    public String packageId;
    public String emotionId;
    public String m;
    private float w;

    public EmotionMediaInfo() {
    }

    /**
     * Sets width and height to 0 explicitly. gifSize and m keep their defaults of 0 and null in
     * both argument constructors.
     */
    public EmotionMediaInfo(String emotionFid, String emotionPackageId, String emotionId, boolean hasGif, String localPath) {
        this.emotionFid = emotionFid;
        this.packageId = emotionPackageId;
        this.emotionId = emotionId;
        this.hasGif = hasGif;
        this.localPath = localPath;
        this.w = 0f;
        this.h = 0f;
    }

    /**
     * Takes width and height as ints and stores them in the float fields.
     */
    public EmotionMediaInfo(String emotionFid, String emotionPackageId, String emotionId, boolean hasGif, String localPath,
    						int width, int height) {
        this.emotionFid = emotionFid;
        this.packageId = emotionPackageId;
        this.emotionId = emotionId;
        this.hasGif = hasGif;
        this.localPath = localPath;
        this.w = width;
        this.h = height;
    }

    public String getEmotionFid() {
        return emotionFid;
    }

    public String getEmotionId() {
        return emotionId;
    }

    public long getGifSize() {
        return gifSize;
    }

    /**
     * The cast truncates toward zero, so a stored height of 12.9 reads back as 12 and -0.5 reads
     * back as 0.
     */
    public int getH() {
        return (int) h;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getM() {
        return m;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Same truncation as getH: a width of 99.99 returns 99.
     */
    public int getW() {
        return (int) w;
    }

    public boolean isHasGif() {
        return hasGif;
    }


    public void setEmotionFid(String emotionFid) {
        this.emotionFid = emotionFid;
    }

    public void setEmotionId(String emotionId) {
        this.emotionId = emotionId;
    }

    public void setGifSize(long gifSize) {
        this.gifSize = gifSize;
    }

    public void setHasGif(boolean hasGif) {
        this.hasGif = hasGif;
    }

    /**
     * Takes a float even though getH returns an int, so any fractional part set here is dropped
     * when the value is read.
     */
    public void setH(float h) {
        this.h = h;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }


    public void setW(float w) {
        this.w = w;
    }


}
