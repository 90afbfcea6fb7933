/*
 * Public fields for one tracked object: its model path, name, marker size, success flag, face or
 * gesture details and a pose matrix.
 */
package com.alipay.android.phone.falcon.arplatform;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.arplatform.face.FalconFaceInfo;
import com.alipay.android.phone.falcon.arplatform.face.FalconGestureInfo;

public class FalconTrackObjInfo
{
  public String objectModelPath;
  public String objectName;
  public int markerWidth;
  public int markerHeight;
  public boolean isSuccess;
  /**
   * Sixteen floats, room for a 4x4 matrix; a new instance holds all zeros.
   */
  public float[] posMatrix = new float[16];
  public FalconFaceInfo faceInfo;
  public FalconGestureInfo gestureInfo;

  public FalconTrackObjInfo()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }
}
