package com.alipay.mobile.ar.camera;

/**
 * One camera preview frame as ARScanEngine posts it on the event bus
 * ("arview_receive_camera_data"): the preview bytes and the preview size.
 */
public class FrameData {
    public final byte[] data;
    public final int width;
    public final int height;

    public FrameData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
