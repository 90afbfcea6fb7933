package com.alipay.android.phone.track;

/**
 * A tracker as the AR game processor drives it: the screen clicks, each rendered frame's time, and
 * the camera frames (as bitmaps' bytes or YUV) to track.
 */
public interface TrackCallback {
    void processScreenClick(float x, float y);

    void onRenderTimeCoast(long startTime, long endTime);

    void onModeProcessFrame(byte[] data, int w, int h, boolean unused);

    void onModeProcessYUV(byte[] data, int fmt, int w, boolean unused);

    /** A click on the detected plane: the tracker takes it as a screen click at that point. */
    default void onClickInPlane(float x, float y) {
        processScreenClick(x, y);
    }
}
