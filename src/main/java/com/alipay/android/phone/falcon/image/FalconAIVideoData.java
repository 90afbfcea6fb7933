/*
 * Mutable holder for one camera frame: YUV bytes, size, rotation and region rectangle.
 */
package com.alipay.android.phone.falcon.image;

public class FalconAIVideoData {
    public int width;
    public int height;
    public byte[] yuvdata;
    public int inputCameraRotation;
    public int[] roiRect;
}
