package com.alipay.android.phone.falcon.falconlooks;

/**
 * The faces the native face tracker found in one frame (FaceWaterMarkJNI.algo_getFaceTrackInfo):
 * how many, each face's track id, its 4x4 pose matrix and its box (x, y, width, height).
 */
public class FalconFaceData {
    public int nFace;
    public int[] faceid;
    public float[][] faceMatrix;
    public float[][] faceRectSmall;
}
