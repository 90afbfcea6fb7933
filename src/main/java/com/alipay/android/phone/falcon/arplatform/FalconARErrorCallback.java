/*
 * Declares one callback taking an int error code, with constants 0, 1 and 2 for fu, face and
 * gesture init failures.
 */
package com.alipay.android.phone.falcon.arplatform;

/**
 * 灵感错误回调
 */
public interface FalconARErrorCallback {
  /**
   * fu初始化报错回调
   */
  public static int FU_INIT_FAIL = 0;
  /**
   * 人脸初始化失败回调
   */
  public static int FACE_INIT_FAIL = 1;
  /**
   * 手势初始化失败回调
   */
  public static int GESTURE_INIT_FAIL = 2;

  void onErrorCallBack(int errorCode);

}
