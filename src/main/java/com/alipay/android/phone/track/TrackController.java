package com.alipay.android.phone.track;

/**
 * The 3D view's tracking as its render side drives it: the current mode, screen clicks, each
 * rendered frame's time and the camera's YUV frames for the mode's tracker and the extra one.
 */
public interface TrackController extends TrackCallback {
    TrackMode getCurrentTrackMode();

    void processScreenClick(float x, float y);

    void onRenderTimeCoast(long startTime, long endTime);

    void onModeProcessYUV(byte[] frame, int width, int height, boolean reverse);

    void onExtraProcessYUV(byte[] frame, int width, int height, boolean reverse);

    /** Frames reach the controller as YUV: the mode's tracker takes them. */
    @Override
    default void onModeProcessFrame(byte[] data, int width, int height, boolean reverse) {
        onModeProcessYUV(data, width, height, reverse);
    }
}
