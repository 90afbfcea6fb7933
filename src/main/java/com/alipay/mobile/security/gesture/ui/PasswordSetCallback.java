/*
 * Callback that reacts to the result of setting a gesture. On failure it logs an error and sends
 * the security logout broadcast. On success, and only when the convenient flag is false, it logs
 * the unlock-mode and scene-mode changes.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;

final class PasswordSetCallback
  implements GestureCallBack
{
  final GesturePasswordSetActivity activity;
  final boolean convenient;

  PasswordSetCallback(GesturePasswordSetActivity paramGesturePasswordSetActivity, boolean paramBoolean)
  {
    this.activity = paramGesturePasswordSetActivity;
    this.convenient = paramBoolean;
  }

  @Override
  public final void onGestureResult(boolean paramBoolean)
  {
    // Returning here keeps a failed setting from also logging a mode change.
    if (!paramBoolean)
    {
      LoggerFactory.getTraceLogger().error("GesturePasswordSetActivity", "settingGesture error");
      this.activity.sendSecurityLogoutBroadcast();
      return;
    }
    // When the flag is true, a successful result does nothing further.
    if (!this.convenient)
    {
      this.activity.logChangeUnlockMode("none", "gesture");
      this.activity.logChangeSceneMode("none", "convenient");
    }
  }
}
