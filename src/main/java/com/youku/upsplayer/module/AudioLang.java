package com.youku.upsplayer.module;

/** One audio language of the video: the video id of that language's version and its code. */
public class AudioLang {
    public String vid;
    public String langcode;
}
