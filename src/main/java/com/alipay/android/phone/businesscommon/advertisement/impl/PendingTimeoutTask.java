/*
 * Runs 30 seconds after deferPendingShow parks an ad. If resumePending has not already taken the
 * entry for its session id, it drops the entry, and exits the parked view's H5Page when the view's
 * tag is one. Errors are only logged.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.h5container.api.H5Page;

final class PendingTimeoutTask
  implements Runnable
{
  final String sessionId;
  
  PendingTimeoutTask(String paramString) {
	  this.sessionId = paramString;
  }
  
  public final void run()
  {
    try
    {
      AdHelper.PendingAd pendingAd = AdHelper.pendingAds.remove(this.sessionId);
      if (pendingAd != null)
      {
        LogUtil2.logWarning("remove timeout pending spaceinfo," + this.sessionId);
        if ((pendingAd.view != null) && ((pendingAd.view.getTag() instanceof H5Page)))
          ((H5Page)pendingAd.view.getTag()).exitPage();
      }
    } catch (Exception e) {
      LogUtil2.logThrowable(e);
    }
  }
}
