/*
 * Tiny-app kind of DynamicApp. After a successful download and install, it announces the app id
 * through an in-process local broadcast.
 */
package com.alipay.mobile.framework.service.ext.openplatform.apps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

public class TinyApp
  extends DynamicApp
{
  public TinyApp()
  {
    // Sets the tag that the log call in broadcastForApp uses.
    this.logTag = "TinyApp";
  }
  
  @Override
  public void broadcastForApp(boolean paramBoolean)
  {
    // Only true sends anything; false sends no broadcast. Receivers find the app id under the
    // extra "app_id" on the install-status action.
    if (paramBoolean)
    {
      LogCatLog.d(this.logTag, "broadcastForTinyAppWeb: appid" + getAppId() + "download and install ok!");
      LocalBroadcastManager localLocalBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
      Intent localIntent = new Intent("com.alipay.mobile.android.h5app.installstatus");
      Bundle localBundle = new Bundle();
      localBundle.putString("app_id", getAppId());
      localIntent.putExtras(localBundle);
      localLocalBroadcastManager.sendBroadcast(localIntent);
    }
  }
}
