/*
 * Switches the scene-setting screen to the convenient mode. It selects the third of the three mode
 * rows and clears the other two, shows the gesture settings area, and sets the gesture and
 * fingerprint switches from the service's registered modes. It then starts this mode's animation
 * and stops the other two.
 */
package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.gesturebiz.R;

import java.util.Set;

final class SceneConvenientModeRunnable
  implements Runnable
{
  final GestureSceneSettingActivity activity;

  SceneConvenientModeRunnable(GestureSceneSettingActivity paramGestureSceneSettingActivity)
  {
    this.activity = paramGestureSceneSettingActivity;
  }

  @Override
  public final void run()
  {
    // The tip text has a variant for devices without a fingerprint entrance. Only the
    // hasFingerprintEntrance flag chooses it.
    if (this.activity.hasFingerprintEntrance)
      this.activity.modeTipText.setText(R.string.gesture_convenient_mode_tips);
    else
      this.activity.modeTipText.setText(R.string.gesture_convenient_mode_tips_only_pattern);
    // Each row is reset completely: radio, icon, row background, arrow and radio background. This
    // means the result does not depend on which mode was shown before.
    this.activity.noModeRadio.setChecked(false);
    this.activity.noModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.uncheckedIcon, null, null, null);
    this.activity.noModeSelectItemLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.bubbleLeftArrow.setVisibility(View.GONE);
    this.activity.noModeRadioLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.launcherModeRadio.setChecked(false);
    this.activity.launcherModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.uncheckedIcon, null, null, null);
    this.activity.launcherSelectItemLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.bubbleCenterArrow.setVisibility(View.GONE);
    this.activity.launcherModeRadioLayout.setBackgroundResource(R.color.gesture_transparent);
    // The chosen row gets the checked icon, the selection background, the visible right arrow and
    // the node background. This mirrors the unselected rows above.
    this.activity.convenientModeRadio.setChecked(true);
    this.activity.convenientModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.checkedIcon, null, null, null);
    this.activity.convenientSelectItemLayout.setBackgroundResource(R.drawable.gesture_scene_select_bg);
    this.activity.bubbleRightArrow.setVisibility(View.VISIBLE);
    this.activity.convenientModeRadioLayout.setBackgroundResource(R.drawable.radiobutton_node_bg);
    // The settings area is made visible here because the no-mode runnable hides it.
    this.activity.gestureSettingArea.setVisibility(View.VISIBLE);
    // The registered set is read once, so both switches reflect the same snapshot.
    Set<AuthenticateMode> localSet = this.activity.gestureService.getRegisteredAuthModeSet();
    if (localSet.contains(AuthenticateMode.GESTURE))
    {
      this.activity.gestureSwitch.setSwitchStatus(true);
      // The gesture settings item is shown only while GESTURE is registered. If GESTURE is not
      // registered, the switch is off and the item is hidden.
      this.activity.gestureSettingItem.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activity.gestureSwitch.setSwitchStatus(false);
      this.activity.gestureSettingItem.setVisibility(View.GONE);
    }
    // The fingerprint switch just mirrors membership in the set. For example, a set holding only
    // GESTURE gives gesture on and fingerprint off.
    this.activity.fingerprintSwitch.setSwitchStatus(localSet.contains(AuthenticateMode.FINGERPRINT));
    // Starting this animation and stopping the other two leaves one mode animation running at a
    // time.
    GestureSceneSettingActivity.startConvenientAnimation(this.activity);
    this.activity.stopNoModeAnimation();
    this.activity.stopLauncherModeAnimation();
  }
}
