package com.youku.upsplayer.module;

/** A subcategory of the video. */
public class Subcategory {
    public String id;
}
