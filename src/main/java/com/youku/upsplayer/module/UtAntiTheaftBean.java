package com.youku.upsplayer.module;

/** What the anti-theft chain step leaves for the statistics of a play: whether its key was refused. */
public class UtAntiTheaftBean {
    public boolean isCkeyError;
}
