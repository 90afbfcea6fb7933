package com.youku.upsplayer.module;

/** Pay data of the video service answer. */
public class Pay {
    public boolean can_play;
    public double price;
    public int duration;
}
