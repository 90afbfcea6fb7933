package com.youku.upsplayer.module;

/** A subtitle of the video: its address and language. */
public class Subtitle {
    public String url;
    public String subtitle_lang;
}
