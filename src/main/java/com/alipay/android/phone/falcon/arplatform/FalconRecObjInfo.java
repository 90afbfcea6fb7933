/*
 * Public fields describing one recognized object: the image and its size, key and rect points,
 * face or gesture details, model path, name and a JSON string, plus success, upload and local-NN
 * flags. Fields are assigned directly; nothing here checks or copies them.
 */
package com.alipay.android.phone.falcon.arplatform;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.arplatform.face.FalconFaceInfo;
import com.alipay.android.phone.falcon.arplatform.face.FalconGestureInfo;

public class FalconRecObjInfo
{
  public boolean isLocalNNEnable = false;
  public boolean isSuccess;
  public boolean isUpLoad;
  /**
   * Defaults to ARPlatform; ARNNEngine is the only other value.
   */
  public FalconObjType falconObjType = FalconObjType.ARPlatform;
  public String jsonServerInfo = "";
  public FalconFaceInfo faceInfo;
  public FalconGestureInfo gestureInfo;
  public int[] imgData;
  public int imgHeight;
  public int imgWidth;
  public int[] keyPoints;
  public String objectModelPath;
  public String objectName;
  /** The AR code the recognition carried, when there is one. */
  public String arCode;
  public int[] rectPoints;

  public FalconRecObjInfo()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  public static enum FalconObjType
  {
    ARPlatform,
    ARNNEngine;

    FalconObjType()
    {
      if (Boolean.FALSE)
        ClassVerifier.class.toString();
    }
  }
}
