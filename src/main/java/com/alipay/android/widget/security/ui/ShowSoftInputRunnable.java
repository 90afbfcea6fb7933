/*
 * Delayed task posted by setupInput. It asks InputMethodManager to show the soft keyboard for the
 * given view and logs this under the activity's tag, which is all the activity is used for.
 */
package com.alipay.android.widget.security.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

class ShowSoftInputRunnable
  implements Runnable
{
  final NickNameSettingActivity activity;
  final View view;

  ShowSoftInputRunnable(NickNameSettingActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.view.getContext().getSystemService("input_method")).showSoftInput(this.view, 0);
    LoggerFactory.getTraceLogger().info(this.activity.tag, "自动弹起键盘");
  }
}
