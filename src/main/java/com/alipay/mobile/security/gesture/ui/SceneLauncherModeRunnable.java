/*
 * Switches the scene-setting screen to launcher mode. It selects the middle mode row and clears
 * the other two, shows the gesture settings area, and sets the gesture and fingerprint switches
 * from the registered modes. It then starts the launcher animation and stops the others.
 */
package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.gesturebiz.R;

import java.util.Set;

final class SceneLauncherModeRunnable
  implements Runnable
{
  final GestureSceneSettingActivity activity;

  SceneLauncherModeRunnable(GestureSceneSettingActivity paramGestureSceneSettingActivity)
  {
    this.activity = paramGestureSceneSettingActivity;
  }

  @Override
  public final void run()
  {
    // Without a fingerprint entrance, the pattern-only variant of the launcher tip is shown.
    if (this.activity.hasFingerprintEntrance)
      this.activity.modeTipText.setText(R.string.gesture_launcher_mode_tips);
    else
      this.activity.modeTipText.setText(R.string.gesture_launcher_mode_tips_only_pattern);
    // All three rows are rewritten, not just the previous one, so this runnable can follow any
    // earlier mode.
    this.activity.noModeRadio.setChecked(false);
    this.activity.noModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.uncheckedIcon, null, null, null);
    this.activity.noModeSelectItemLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.bubbleLeftArrow.setVisibility(View.GONE);
    this.activity.noModeRadioLayout.setBackgroundResource(R.color.gesture_transparent);
    // The middle row gets the checked icon, the selection background, the centre arrow and the
    // node background. The side rows are set to transparent, with their arrows hidden.
    this.activity.launcherModeRadio.setChecked(true);
    this.activity.launcherModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.checkedIcon, null, null, null);
    this.activity.launcherSelectItemLayout.setBackgroundResource(R.drawable.gesture_scene_select_bg);
    this.activity.bubbleCenterArrow.setVisibility(View.VISIBLE);
    this.activity.launcherModeRadioLayout.setBackgroundResource(R.drawable.radiobutton_node_bg);
    this.activity.convenientModeRadio.setChecked(false);
    this.activity.convenientModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.uncheckedIcon, null, null, null);
    this.activity.convenientSelectItemLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.bubbleRightArrow.setVisibility(View.GONE);
    this.activity.convenientModeRadioLayout.setBackgroundResource(R.color.gesture_transparent);
    // This must be visible again after the no-mode runnable has hidden it.
    this.activity.gestureSettingArea.setVisibility(View.VISIBLE);
    // One read of the registered set drives both switches, so they stay consistent with each
    // other.
    Set<AuthenticateMode> localSet = this.activity.gestureService.getRegisteredAuthModeSet();
    // The gesture switch and the visibility of the gesture settings item follow together from
    // GESTURE membership.
    if (localSet.contains(AuthenticateMode.GESTURE))
    {
      this.activity.gestureSwitch.setSwitchStatus(true);
      this.activity.gestureSettingItem.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activity.gestureSwitch.setSwitchStatus(false);
      this.activity.gestureSettingItem.setVisibility(View.GONE);
    }
    // The fingerprint switch is set to true exactly when FINGERPRINT is in the same set.
    this.activity.fingerprintSwitch.setSwitchStatus(localSet.contains(AuthenticateMode.FINGERPRINT));
    // Only the launcher animation keeps running. The no-mode and convenient animations are
    // stopped.
    GestureSceneSettingActivity.startLauncherModeAnimation(this.activity);
    this.activity.stopNoModeAnimation();
    this.activity.stopConvenientAnimation();
  }
}
