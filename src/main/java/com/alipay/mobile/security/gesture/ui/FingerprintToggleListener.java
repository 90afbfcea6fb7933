/*
 * Switch listener that keeps the fingerprint toggle and the service's registered authentication
 * modes in step. Turning the switch on registers fingerprint under the current scene. Turning it
 * off does not remove fingerprint directly: it first asks for gesture verification.
 */
package com.alipay.mobile.security.gesture.ui;

import android.widget.CompoundButton;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;

final class FingerprintToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final GestureSceneSettingActivity activity;

  FingerprintToggleListener(GestureSceneSettingActivity paramGestureSceneSettingActivity)
  {
    this.activity = paramGestureSceneSettingActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "mFingerprintListItem isChecked: " + paramBoolean);
    // Both branches compare against the registered mode set first, so a switch change that already
    // matches the set does nothing. For example, checking the switch while FINGERPRINT is already
    // registered triggers no log and no mode change.
    if (paramBoolean)
    {
      if (!this.activity.gestureService.getRegisteredAuthModeSet().contains(AuthenticateMode.FINGERPRINT))
      {
        GestureSceneSettingActivity.logBehavior("UC-GESTURE-170607-06", "gfsetfp",
            this.activity.launcherModeRadio.isChecked() ? "normal" : "convenient", "open");
        // The launcher radio's state selects the scene. With it checked, this logs "normal"/"open"
        // and calls changeProtectedMode(activity, FINGERPRINT, true). Otherwise it logs
        // "convenient" and passes false.
        GestureSceneSettingActivity.changeProtectedMode(this.activity, AuthenticateMode.FINGERPRINT, this.activity.launcherModeRadio.isChecked());
      }
    }
    else if (this.activity.gestureService.getRegisteredAuthModeSet().contains(AuthenticateMode.FINGERPRINT))
    {
      GestureSceneSettingActivity.logBehavior("UC-GESTURE-170607-06", "gfsetfp",
          this.activity.launcherModeRadio.isChecked() ? "normal" : "convenient", "close");
      // Closing goes through verifyGestureForMode, not a direct removal, so fingerprint stays
      // registered until that verification path acts.
      GestureSceneSettingActivity.verifyGestureForMode(this.activity, AuthenticateMode.FINGERPRINT);
    }
  }
}
