package com.alipay.mobile.scan.arplatform.app.camera;

import android.hardware.Camera;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * No-op implementation, so callers override only the events they need.
 */
public class CameraManager$SimpleCallback
  implements CameraManager$Callback
{
  public CameraManager$SimpleCallback()
  {
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public void onCameraClose()
  {
  }

  public void onCameraOpen(Camera paramCamera, int paramInt)
  {
  }

  public void onParametersSetted(Camera paramCamera, Camera.Parameters paramParameters)
  {
  }
}
