/*
 * Holds the eight string parameters of a schema start request, copied from a Bundle under keys
 * that match the field names. CityCardApplication builds one for each non-null startup bundle and
 * serializes it with fastjson. Fastjson reads the getters, so the logged JSON has one property per
 * getter.
 */
package com.alipay.mobile.citycard.common;

import android.os.Bundle;

/**
 * Parameters of the CityCard schema protocol.
 *
 */
public class CityCardSchemaProtocolModel {

  /** 业务码-代理预装卡发行 */
  public static final String BIZ_CODE_ISSUE = "issue";

  /** 业务码-充值 */
  public static final String BIZ_CODE_LOAD = "load";

  private String appId;

  private String viewId;

  private String sourceId;

  /** 版本号 */
  private String version;

  /** 支付宝客户端版本 */
  private String appVersion;

  /** 业务码 */
  private String bizCode;

  /** 详细业务操作码 */
  private String bizAction;

  /** 业务参数 */
  private String bizParams;

  /**
   * ctor for parse schema protocol parameters
   *
   * @param bundle
   */
  public CityCardSchemaProtocolModel (Bundle bundle) {
    // The bundle must be non-null, and a key that is absent leaves its field null rather than
    // failing.
    appId = bundle.getString("appId");
    viewId = bundle.getString("viewId");
    sourceId = bundle.getString("sourceId");
    version = bundle.getString("version");
    appVersion = bundle.getString("appVersion");
    bizCode = bundle.getString("bizCode");
    bizAction = bundle.getString("bizAction");
    // bizParams is kept as the raw string and is not parsed here.
    bizParams = bundle.getString("bizParams");
  }

  public String getAppId() {
    return appId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getBizAction() {
    return bizAction;
  }

  public String getBizCode() {
    return bizCode;
  }

  public String getBizParams() {
    return bizParams;
  }

  public String getSourceId() {
    return sourceId;
  }

  public String getVersion() {
    return version;
  }

  public String getViewId() {
    return viewId;
  }

  /**
   * Setters are plain assignments with no validation, so any field, including bizCode, may hold
   * null or an arbitrary string.
   */
  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setBizAction(String bizAction) {
    this.bizAction = bizAction;
  }

  public void setBizCode(String bizCode) {
    this.bizCode = bizCode;
  }

  public void setBizParams(String bizParams) {
    this.bizParams = bizParams;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setViewId(String viewId) {
    this.viewId = viewId;
  }

}
