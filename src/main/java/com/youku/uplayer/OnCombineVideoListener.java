package com.youku.uplayer;

/**
 * Tells the progress of combining clipped video into one file.
 */
public interface OnCombineVideoListener {

    void onCombineVideoFinish();

    void onCombineProgress(int progress);

    void onCombineError(int errorCode);
}
