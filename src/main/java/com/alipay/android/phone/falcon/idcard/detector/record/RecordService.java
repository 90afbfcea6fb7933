/*
 * Declares a recorder that holds a unique id and extra properties and writes records keyed by an
 * integer action id, with up to two strings and an optional map of extras.
 */
package com.alipay.android.phone.falcon.idcard.detector.record;

import java.util.Map;

public abstract interface RecordService
{
  public abstract String getUniqueID();

  public abstract void setExtProperty(Map<String, String> paramMap);

  public abstract void setUniqueID();

  public abstract void write(int actionId);

  public abstract void write(int actionId, String param2);

  public abstract void write(int actionId, String param2, String param3);

  public abstract void write(int actionId, String param2, String param3, Map<String, String> extParams);

  public abstract void write(int actionId, String param2, Map<String, String> extParams);
}
