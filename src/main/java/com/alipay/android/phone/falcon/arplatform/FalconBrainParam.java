/*
 * Mutable carrier of AR platform settings: resource limits, server JSON configs, the
 * method-to-paths model map and int feature flags where 1 means enabled. These defaults hold until
 * SwitchManager.getARPlatformSwtich overwrites them from remote config.
 */
package com.alipay.android.phone.falcon.arplatform;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class FalconBrainParam {
  /**
   * 服务端控制是否需要将反转数据
   */
  public int needReverse = 0;

  /**
   * Per-method cap on model paths when AlgoUtil scans model folders.
   */
  public int reccapacity = 300;
  /**
   * 服务端加载dat配置参数
   */
  public JSONObject paramJsonObj = new JSONObject();

  /**
   * 服务端是否控制能加载dat文件
   */
  public JSONObject engineJsonObj = new JSONObject();

  /**
   * dat是否加载
   */
  public Map modelMap;

  /**
   * 是否支持neon
   */
  public int neon_switch = 0;

  /**
   * 服务端是否设置云端配置文件，如果没有走本地策略
   */
  public int cpuCoreNum = 2;
  /**
   * 手机内存
   */
  public float memory = 1;
  /**
   * 人脸是否支持
   */
  public int isSupportFace = 0;
  /**
   * 手势是否支持
   */
  public int isSupportGesture = 0;
  /**
   * 手势神经网络是否支持
   */
  public int isSupportXGestureNet = 0;
  /**
   * 是否使用fu
   */
  public int isSupportFu = 0;
  /*
   * 手机xnn内存
   */
  public float xnnMemory = 0.8f;
  /*
   * surfTracker手机内存
   */
  public float surfFreakMemory = 1.0f;
  /*
   * 是否支持xnn库
   */
  public boolean isXnnHardWareSupport = false;
  /*
   * 是否使用surftracker
   */
  public int isSupportSurfFreak = 0;
  /**
   * Set by the FU_N scan of engineJsonObj and not reset there once true.
   */
  public boolean fuSwitchOn = false;
  public boolean fuEngineInitSucc = false;
}
