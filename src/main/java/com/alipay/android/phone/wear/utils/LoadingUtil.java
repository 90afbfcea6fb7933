/*
 * Shows and hides the progress dialog of a BaseActivity, tolerating a null activity.
 */
package com.alipay.android.phone.wear.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class LoadingUtil
{
  private static final String Tag = "LoadingUtil";

  public static void dismissLoading(BaseActivity context)
  {
    // A null activity is only logged, so callers need not check it first; no exception is thrown.
    if (context == null) {
      LoggerFactory.getTraceLogger().warn("LoadingUtil", "LoadingUtil::dismissDialog > context == null");
    }
    else
    {
      // Both branches log at warn level, the normal path included.
      LoggerFactory.getTraceLogger().warn("LoadingUtil", "LoadingUtil::dismissDialog > dismissProgressDialog()");
      context.dismissProgressDialog();
    }
  }

  public static void showLoading(BaseActivity context)
  {
    if (context == null) {
      LoggerFactory.getTraceLogger().warn("LoadingUtil", "LoadingUtil::showDialogLoading > context == null");
    }
    else
    {
      LoggerFactory.getTraceLogger().warn("LoadingUtil", "LoadingUtil::showDialogLoading > showProgressDialog()");
      context.showProgressDialog(null, false, null);
    }
  }
}
