package com.youku.playerservice.data.request;

import com.youku.playerservice.error.VideoRequestError;

/** Hears how a video info request ended. */
public interface OnVideoRequestListener {

    /** The request failed; called on the main thread. */
    void onError(VideoRequestError error);
}
