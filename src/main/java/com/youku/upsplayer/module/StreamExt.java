package com.youku.upsplayer.module;

/** A stream's DRM extras: the copyright key, the commercial DRM info and its skip count. */
public class StreamExt {
    public String copyright_key;
    public String chinaDrmExtInf;
    public int skipCnt;
}
