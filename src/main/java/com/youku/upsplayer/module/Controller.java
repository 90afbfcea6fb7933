package com.youku.upsplayer.module;

/** The video service answer's player controls: whether a phone stream is given and the default stream mode. */
public class Controller {
    public String is_phone_stream;
    public int stream_mode;
}
