/*
 * When run, shows the stored message as a long toast over the stored activity. Toast needs a
 * thread with a Looper, such as the UI thread.
 */
package com.alipay.mobile.phonecashier.service;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable
  implements Runnable
{
  final Activity activity;
  final String message;
  final PhoneCashierServiceImpl serviceImpl;

  ToastRunnable(PhoneCashierServiceImpl serviceImpl, Activity activity, String message)
  {
    this.serviceImpl = serviceImpl;
    this.activity = activity;
    this.message = message;
  }

  public final void run()
  {
    Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
  }
}
