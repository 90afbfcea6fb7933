package com.alipay.mobile.pet.util;

/**
 * One camera preview frame as PetScanEngine posts it on the event bus
 * ("pet_receive_camera_data"): the preview bytes and the preview size.
 */
public class FrameData {
    public byte[] data;
    public int height;
    public int width;
    public FrameData(byte[] bytes, int width, int height) {
        this.data = bytes;
        this.width = width;
        this.height = height;
    }
}
