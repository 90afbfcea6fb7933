package com.alipay.mobile.scan.arplatform.app.camera;

import android.hardware.Camera;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callbacks fired by the camera tasks; they may arrive on the camera handler thread.
 */
public abstract interface CameraManager$Callback
{
  static Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  public abstract void onCameraClose();

  public abstract void onCameraOpen(Camera paramCamera, int paramInt);

  public abstract void onParametersSetted(Camera paramCamera, Camera.Parameters paramParameters);
}
