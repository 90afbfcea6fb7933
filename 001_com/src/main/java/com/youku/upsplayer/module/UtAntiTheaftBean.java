package com.youku.upsplayer.module;

/** What the anti-theft chain step leaves for the statistics of a play. */
public class UtAntiTheaftBean {
}
