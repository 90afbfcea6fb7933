package com.youku.upsplayer.module;

/** One stream of the video service answer: its type, lengths, size, segments and DRM data. */
public class Stream {
    public String logo;
    public String stream_type;
    public String media_type;
    public int milliseconds_audio;
    public int milliseconds_video;
    public long size;
    public String m3u8_url;
    public String audio_lang;
    public String subtitle_lang;
    public Segs[] segs;
    public StreamExt stream_ext;
    public String drm_type;
    public String encryptR_server;
}
