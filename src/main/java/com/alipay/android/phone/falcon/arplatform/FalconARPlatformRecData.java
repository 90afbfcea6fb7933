package com.alipay.android.phone.falcon.arplatform;

import com.alipay.android.phone.falcon.arplatform.face.FalconFaceInfo;
import com.alipay.android.phone.falcon.arplatform.face.FalconGestureInfo;

/**
 * What an AR platform engine made of one frame: whether it recognized (and tracks) an object and
 * which, whether the frame is to be uploaded (and was, for the server's recognition), the
 * object's corners, key points and pose, the frame's pixels, and the faces and gestures found.
 */
public class FalconARPlatformRecData {
    public boolean bSuccess;
    public boolean bTracked;
    public boolean bUpload;
    public boolean uploadFu;
    public String objectName;
    public int[] nCoord;
    public int[] keyPoints;
    public float[] posMatrix;
    public int[] imgData;
    public int imgWidth;
    public int imgHeight;
    public int markerWidth;
    public int markerHeight;
    public FalconFaceInfo faceInfo;
    public FalconGestureInfo gestureInfo;
    // The frame scaled down for gesture detection (algo_gestureResize).
    public byte[] resizedData;
    public int resizeWidth;
    public int resizeHeight;
}
