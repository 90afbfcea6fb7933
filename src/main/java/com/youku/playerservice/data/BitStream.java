package com.youku.playerservice.data;

import java.util.List;

/** One playable stream of a video: its quality, codec, language, stereo mode, length and segments. */
public class BitStream {
    public String logo;
    public String label;
    public int quality;
    public String streamType;
    public String mediaType;
    public boolean isH265;
    public int duration;
    public long size;
    public String m3u8Url;
    public String langCode;
    public String subtitleLang;
    /** 0 plain, 1 left-right, 2 up-down. */
    public int stereoMode;
    public List<StreamSegItem> segments;

    public BitStream(String logo, String label, int quality, String streamType, String mediaType, boolean isH265, int duration, long size) {
        this.logo = logo;
        this.label = label;
        this.quality = quality;
        this.streamType = streamType;
        this.mediaType = mediaType;
        this.isH265 = isH265;
        this.duration = duration;
        this.size = size;
    }
}
