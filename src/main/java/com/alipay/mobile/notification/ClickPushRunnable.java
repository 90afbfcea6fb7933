/*
 * Runnable that, if some app is already running on top, starts app 20000008 with an empty Bundle
 * through the held context and then logs a localNotification/clickPush click.
 */
package com.alipay.mobile.notification;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

final class ClickPushRunnable implements Runnable 
{
	
	final MicroApplicationContext appContext;
	final ClickPushReceiver clickReceiver;
	
    ClickPushRunnable(ClickPushReceiver paramClickPushReceiver, MicroApplicationContext appContext) 
    {
      clickReceiver = paramClickPushReceiver;
      this.appContext = appContext;
    }

    @Override
    public final void run()
    {
      // The check reads the launcher singleton's context, not appContext; when nothing is running,
      // neither the start nor the log happens.
      if (LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp() == null)
        return;
      appContext.startApp(null, "20000008", new Bundle());
      NotificationLogger.logClick("localNotification", "clickPush");
    }
}
