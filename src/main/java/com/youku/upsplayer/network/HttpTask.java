package com.youku.upsplayer.network;

/** The HTTP task GetUps sends its requests to the video service with. */
public class HttpTask {
}
