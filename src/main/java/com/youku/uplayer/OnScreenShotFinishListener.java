package com.youku.uplayer;

/**
 * Tells the progress of a screen shot or clip, and the preview around it.
 */
public interface OnScreenShotFinishListener {

    void onScreenShotFinished();

    void onScreenShotProgress(int progress);

    void onScreenShotError(int errorCode);

    void onPreviewEnd();

    void onPreviewChange(Object info);
}
