package com.youku.upsplayer.module;

/** Trial viewing data of the video service answer. */
public class Trial {
    public int look_ten_type;
    public String type;
    public String time;
    public String episodes;
    public String trial_str;
}
