/*
 * Runs one queued payment on the helper's task chain. The bean is recorded in helper.payBeans and
 * made current. A bean that is already paying gets an immediate onPaySuccess(null). Otherwise a
 * PhoneCashierBootManager built from the top running app's context boots with the bean's callback.
 * Any Throwable is only logged. The finally block runs after every path, including both returns,
 * and decides whether the helper starts the next task.
 */
package com.alipay.mobile.phonecashier.service;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

final class PayTaskRunnable
  implements Runnable
{
  final PhoneCashierPayBean payBean;
  final PhoneCashierMultiTaskHelper helper;

  PayTaskRunnable(PhoneCashierMultiTaskHelper helper, PhoneCashierPayBean payBean)
  {
    this.helper = helper;
    this.payBean = payBean;
  }

  public final void run()
  {
    try
    {
      this.helper.payBeans.add(this.payBean);
      this.helper.currentPayBean = this.payBean;
      // A duplicate request for a bean already in progress is answered at once and never boots a
      // second cashier.
      if (this.payBean.isPaying())
      {
        this.payBean.getCallback().onPaySuccess(null);
        return;
      }
      MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp().getMicroApplicationContext();
      new PhoneCashierBootManager(microApplicationContext, this.payBean.getOrder(), this.payBean.getOrderInfo()).boot(this.payBean.getCallback());
      // The callback is cleared only after boot has been given it, so the bean no longer holds it.
      this.payBean.clearCallback();
      return;
    }
    catch (Throwable e)
    {
      LogUtil.printExceptionStackTrace(e);
    }
    finally
    {
      // Without this the chain would stall after any failure, such as a null top running app.
      if (PhoneCashierMultiTaskHelper.shouldRunNext(this.payBean))
        PhoneCashierMultiTaskHelper.runNext(this.helper);
    }
  }
}
