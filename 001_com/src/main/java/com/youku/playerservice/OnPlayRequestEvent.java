package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;

/**
 * The events of a play request: the video's info came or its request failed, the play was
 * reset, and an error with its code and info.
 */
public interface OnPlayRequestEvent {

    void onVideoInfoReady(SdkVideoInfo sdkVideoInfo);

    void onVideoRequestError(VideoRequestError error);

    void onPlaybackReset();

    void onError(MediaPlayer mediaPlayer, int what, int extra, int code, Object info);
}
