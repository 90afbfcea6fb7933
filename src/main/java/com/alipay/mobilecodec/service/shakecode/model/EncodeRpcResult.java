/*
 * Plain mutable holder for an encode call's outcome. fullText and keyWords start empty, success
 * starts false, and the rest start null.
 */
package com.alipay.mobilecodec.service.shakecode.model;

public class EncodeRpcResult
{
  public String code;
  public String dynamicImgUrl;
  public String endContent;
  public String fullText = "";
  public String keyWords = "";
  public String memo;
  public String preContent;
  public String resultCode;
  public boolean success = false;
}
