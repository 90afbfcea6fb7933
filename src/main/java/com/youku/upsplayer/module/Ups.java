package com.youku.upsplayer.module;

/** The video service's own data in its answer: the play session id. */
public class Ups {
    public String psid;
}
