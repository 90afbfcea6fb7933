/*
 * Mutable holder of video capture parameters with defaults: 240 by 320 frames, 10 fps, duration
 * 20, bitrate 384000, size 2048000, voice recognition on, and empty content and tips strings.
 */
package com.alipay.mobile.security.faceauth.config;

/*
 * 视频参数配置
 */
public class VideoNetConfig {

    /**
     * Content and tips start as empty strings rather than null, so the getters return "" until
     * they are set.
     */
    private String content   = "";
    /**
     * Width and height default to a portrait shape, taller than wide; the setters do not reject
     * zero or negative values.
     */
    private int    width     = 240;
    private int    height    = 320;
    private boolean vioceRecognization = true;
    /**
     * Size, bitrate, fps and duration are plain ints with no range checks; each getter returns
     * exactly what its setter stored.
     */
    private int    size      = 2048000;
    private int    bitrate   = 384000;
    private int    fps       = 10;
    private int    duration  = 20;
    private String tips      = "";

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

	public boolean getVioceRecognization() {
		return vioceRecognization;
	}

	public void setVioceRecognization(boolean voiceRecognization) {
		this.vioceRecognization = voiceRecognization;
	}
}
