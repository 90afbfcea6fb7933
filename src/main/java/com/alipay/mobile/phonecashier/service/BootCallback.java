/*
 * Launches the activity named by package and class, putting the caller's pid in a CallingPid
 * extra. The built intent first goes to MspStartActivityInjectorUtils. Only if that does not
 * handle it is a StartActivityTask posted to the UI thread, which starts the intent through the
 * boot manager's top activity.
 */
package com.alipay.mobile.phonecashier.service;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.helper.MspStartActivityInjectorUtils;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.pay.callback.IAlipayCallback;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class BootCallback
  implements IAlipayCallback
{
  final PhoneCashierBootManager bootManager;

  BootCallback(PhoneCashierBootManager bootManager)
  {
    this.bootManager = bootManager;
  }

  @Override
  public final void startActivity(String packageName, String className, int callingPid)
  {
    Intent intent = new Intent("android.intent.action.MAIN", null);
    Bundle extras = new Bundle();
    // A failure while adding the extras or the flag is only logged, and the launch still goes
    // ahead without them.
    try
    {
      extras.putInt("CallingPid", callingPid);
      intent.putExtras(extras);
      intent.addFlags(65536);
    }
    catch (Exception e)
    {
      LoggerFactory.getTraceLogger().warn("PhoneCashierBootManager", e);
    }
    intent.setClassName(packageName, className);
    // When the injector handles the intent, nothing else is started here.
    if (MspStartActivityInjectorUtils.injectorHandled(intent))
    {
      LogUtil.record(4, "PhoneCashierBootManager:startActivity", "injectorHandled");
    }
    else
    {
      LogUtil.record(4, "PhoneCashierBootManager:startActivity", "not injectorHandled");
      TaskHelper.runOnUIThread(new StartActivityTask(this, intent));
    }
  }
}
