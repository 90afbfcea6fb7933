package com.youku.upsplayer.module;

/** One segment of a stream: file id, size, lengths, addresses (CDN, backups, RTMP) and its ad flag. */
public class Segs {
    public String fileid;
    public long size;
    public long total_milliseconds_video;
    public long total_milliseconds_audio;
    public String cdn_url;
    public String[] cdn_backup;
    public String rtmp_url;
    public int ad;
}
