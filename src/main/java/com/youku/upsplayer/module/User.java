package com.youku.upsplayer.module;

/** The viewer as the video service answer gives it. */
public class User {
    public boolean vip;
}
