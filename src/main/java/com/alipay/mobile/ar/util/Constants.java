package com.alipay.mobile.ar.util;

/**
 * Supportive constants of ar module.
 *
 *
 */
public class Constants {

  //receive camera data
  public static final String EVT_ARVIEW_CAEMRA_DATA = "arview_receive_camera_data";

  /**
   * Holds only static constants; an instance carries nothing.
   */
  public Constants() {
    //do nothing
  }
}
