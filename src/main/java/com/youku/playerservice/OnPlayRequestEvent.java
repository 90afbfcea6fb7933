package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;

/**
 * The events of a play request: the video's info came or its request failed, and the play was
 * reset.
 */
public interface OnPlayRequestEvent {

    void onVideoInfoReady(SdkVideoInfo sdkVideoInfo);

    void onVideoRequestError(VideoRequestError error);

    void onPlaybackReset();
}
