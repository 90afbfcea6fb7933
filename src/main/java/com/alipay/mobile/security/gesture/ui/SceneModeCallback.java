/*
 * Callback run after gesture verification for turning off protection. On success it clears the
 * stored authentication for its mode and logs the unlock change from gesture to none. It also logs
 * a scene change whose source depends on the stored gesture mode.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;
import com.alipay.mobile.framework.service.ext.security.GestureMode;

final class SceneModeCallback
  implements GestureCallBack
{
  final GestureSceneSettingActivity activity;
  final AuthenticateMode authMode;
  final GestureMode gestureMode;

  SceneModeCallback(GestureSceneSettingActivity paramGestureSceneSettingActivity, AuthenticateMode paramAuthenticateMode, GestureMode paramGestureMode)
  {
    this.activity = paramGestureSceneSettingActivity;
    this.authMode = paramAuthenticateMode;
    this.gestureMode = paramGestureMode;
  }

  @Override
  public final void onGestureResult(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // clearAuthInfo runs before the logging, so the clearing happens even if a later log call
      // fails.
      GestureSceneSettingActivity.clearAuthInfo(this.activity, this.authMode);
      GestureSceneSettingActivity.logChangeUnlockMode(this.activity, "gesture", "none");
      // Only the CONVENIENT and NORMAL modes log a scene change. Any other mode logs only the
      // unlock change.
      if (this.gestureMode == GestureMode.CONVENIENT)
      {
        GestureSceneSettingActivity.logChangeSceneMode(this.activity, "convenient", "none");
        return;
      }
      if (this.gestureMode == GestureMode.NORMAL)
      {
        GestureSceneSettingActivity.logChangeSceneMode(this.activity, "normal", "none");
        return;
      }
    }
    else
    {
      // A failed verification changes nothing here. The logged message states that the UI is left
      // to the refresh done on resume.
      LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "do nothing, onresume的updateUI会去更新UI");
    }
  }
}
