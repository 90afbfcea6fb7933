package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;

/**
 * Gets the playing info of a video (its streams) for the player; the player makes one through its
 * factory, or asks the video service ({@link UpsVideoInfoRequest}).
 */
public interface VideoInfoRequest {

    void requestVideoInfo(PlayVideoInfo playVideoInfo, Callback callback);

    /** After a cancel the callback is not called. */
    void cancel();

    /** The outcome of a request: the video's info, or why it was not had. */
    interface Callback {
        void onSuccess(SdkVideoInfo sdkVideoInfo);

        void onFailed(VideoRequestError error);
    }

    /** Makes the request the player uses; null leaves the player to the video service. */
    interface Factory {
        VideoInfoRequest create();
    }
}
