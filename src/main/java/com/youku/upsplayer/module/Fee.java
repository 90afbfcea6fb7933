package com.youku.upsplayer.module;

/** Fee data of the video service answer: the paid types. */
public class Fee {
    public String[] paid_type;
}
