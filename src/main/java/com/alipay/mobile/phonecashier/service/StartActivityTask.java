/*
 * Starts the prepared intent from the boot manager's top activity. When that reference gives null,
 * it starts the intent from the application context instead.
 */
package com.alipay.mobile.phonecashier.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

final class StartActivityTask
  implements Runnable
{
  final BootCallback owner;
  final Intent intent;

  StartActivityTask(BootCallback owner, Intent intent)
  {
    this.owner = owner;
    this.intent = intent;
  }

  public final void run()
  {
    Activity activity = this.owner.bootManager.microApplicationContext.getTopActivity().get();
    if (activity != null)
    {
      activity.startActivity(this.intent);
    }
    else
    {
      Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
      // Android requires the new-task flag when starting an activity from a non-activity context.
      // It is added to this intent itself.
      this.intent.addFlags(268435456);
      LogUtil.record(4, "PhoneCashierBootManager:startActivity", "add flag newTask");
      applicationContext.startActivity(this.intent);
    }
  }
}
