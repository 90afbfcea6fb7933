package com.alipay.android.phone.falcon.arplatform;

import android.hardware.Camera;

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
  /** For 2D tracking: the camera's parameters and the size of the view it is drawn in. */
  public Camera.Parameters cameraParameters;
  public int viewWidth;
  public int viewHeight;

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
    FalconARMarker,
    FalconFaceSmile,
    FalconTrack2D;

    FalconTrackMode()
    {
      if (Boolean.FALSE)
        ClassVerifier.class.toString();
    }
  }
}
