/*
 * Plain holder for the pay address, ua and utdid strings.
 */
package com.alipay.mobile.phonecashier.service;

public class QuickPayUaInfo
{
  public String payAddress;
  public String ua;
  public String utdid;
}
