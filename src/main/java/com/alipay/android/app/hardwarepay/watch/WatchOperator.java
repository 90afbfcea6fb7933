/*
 * Holds a watch ID through a plain getter and setter. readType reads the optional int "type" from
 * a JSON object and discards the value.
 */
package com.alipay.android.app.hardwarepay.watch;

import org.json.JSONObject;

public class WatchOperator
{
  private String watchId;

  public static void readType(JSONObject paramJSONObject)
  {
    paramJSONObject.optInt("type");
  }

  public final String getWatchId()
  {
    return this.watchId;
  }

  public final void setWatchId(String paramString)
  {
    this.watchId = paramString;
  }
}
