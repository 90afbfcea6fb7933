package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class VideoMediaInfo extends CommonMediaInfo {
    public int h;
    public long size;
    public Object thumb;
    public int time;
    public String video;
    public String videoLocalForBigVideo;
    public int w;
    public VideoMediaInfo(String s0, String s1, int i2, int i3, int i4) {
    }
    public VideoMediaInfo() {
    }
    public int getH() {
        return h;
    }
    public long getSize() {
        return size;
    }
    public int getTime() {
        return time;
    }
    public String getVideo() {
        return video;
    }
    public String getVideoLocalForBigVideo() {
        return videoLocalForBigVideo;
    }
    public int getW() {
        return w;
    }
    public void setH(int h) {
        this.h = h;
    }
    public void setThumb(Object thumb) {
        this.thumb = thumb;
    }
    public void setVideo(String video) {
        this.video = video;
    }
    public void setW(int w) {
        this.w = w;
    }
}
