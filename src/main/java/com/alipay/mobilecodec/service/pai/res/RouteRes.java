/*
 * Plain mutable holder for a route result; extInfo starts as an empty string while memo,
 * routeInfos and openType start null.
 */
package com.alipay.mobilecodec.service.pai.res;

public class RouteRes
{
  public boolean success = false;
  public int resultCode = 0;
  public String memo;
  public boolean sampling = false;
  public String routeInfos;
  public String openType;
  public boolean fuseReplayTag = false;
  public String extInfo = "";
}
