/*
 * Contract for choosing liveness actions: getRandom yields action indices, getDetectionTypes maps
 * them to detector types, and getMotionCount reports how many motions there are.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import com.megvii.livenessdetection.Detector;

import java.util.List;

public abstract interface ActionStrategy
{
  public abstract List<Integer> getRandom(int paramInt);

  public abstract List<Detector.DetectionType> getDetectionTypes(int paramInt);

  public abstract int getMotionCount();
}
