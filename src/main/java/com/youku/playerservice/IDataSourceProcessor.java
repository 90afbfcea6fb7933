package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;

/** Turns a video's answer from the video service into the source the media player opens. */
public interface IDataSourceProcessor {

    /** The player's source (a stream url, or an m3u8 list of the segments), or null. */
    String resolveSource(SdkVideoInfo videoInfo);
}
