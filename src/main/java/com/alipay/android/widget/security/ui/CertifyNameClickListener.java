/*
 * Dialog button handler that asks the owning activity's micro-application context to start app
 * 20000038. If that throws AppLoadException, the message is logged under the activity's tag and
 * the click does nothing more.
 */
package com.alipay.android.widget.security.ui;

import android.content.DialogInterface;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.AppLoadException;

class CertifyNameClickListener
  implements DialogInterface.OnClickListener
{
  final NickNameSettingActivity activity;

  CertifyNameClickListener(NickNameSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      this.activity.mApp.getMicroApplicationContext().startApp(null, "20000038", null);
      return;
    }
    catch (AppLoadException e)
    {
      LoggerFactory.getTraceLogger().error(this.activity.tag, e.getMessage());
    }
  }
}
