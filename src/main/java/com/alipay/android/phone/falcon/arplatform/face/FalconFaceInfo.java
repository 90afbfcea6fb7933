package com.alipay.android.phone.falcon.arplatform.face;

/**
 * The faces found in a frame: their number, track ids, pose matrices (4x4 each) and boxes, and
 * the cropped face pixels with the crop's size.
 */
public class FalconFaceInfo {
    public int faceNum;
    public int[] faceTrackid;
    public float[][] faceMatrix;
    public float[][] faceRect;
    public int[][] faceCropData;
    public int nCropWidth;
    public int nCropHeight;
}
