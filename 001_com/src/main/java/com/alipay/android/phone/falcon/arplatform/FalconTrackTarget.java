package com.alipay.android.phone.falcon.arplatform;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class FalconTrackTarget
{
  public FalconTrackMode trackMode;
  /**
   * Defaults to one face; modelPaths stays null until assigned.
   */
  public int faceNum = 1;
  public List modelPaths;

  public FalconTrackTarget()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  public static enum FalconTrackMode
  {
    FalconFaceNormal,
    FalconFaceGesture,
    FalconHandGesture,
    FalconARMarker;

    FalconTrackMode()
    {
      if (Boolean.FALSE)
        ClassVerifier.class.toString();
    }
  }
}
