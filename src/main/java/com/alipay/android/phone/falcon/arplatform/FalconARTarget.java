/*
 * Plain holder of a target's path and optional business type, both null until set.
 */
package com.alipay.android.phone.falcon.arplatform;

/**
 * 目标检测的数据类型
 */
public class FalconARTarget {
  public String path = null;
  /**
   * 业务类型,默认可以为空，后期业务区分可用
   */
  public String bizType = null;


}
