/*
 * Plain mutable holder for the inputs of an encode call. Every field is public and set directly
 * with no checks; all start null except isSavingMode, which starts false.
 */
package com.alipay.mobilecodec.service.shakecode.model;

import java.util.Date;

public class EncodeRpcRequest
{
  public String bizLinkedId;
  public String bizTag;
  public String bizType;
  public String codeType;
  public String contextData;
  public String endContent;
  public boolean isSavingMode = false;
  public byte[] logo;
  public String logoName;
  public String memo;
  public String operator;
  public String pageUrl;
  public String preContent;
  public String sourceId;
  public Date startDate;
  public String statData;
  public Long timeout;
  public String token;
  public String userId;
}
