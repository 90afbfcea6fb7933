/*
 * Switches the scene-setting screen to the no-protection mode. It selects the first mode row,
 * clears the other two, starts the no-mode animation, stops the other two animations and hides the
 * gesture settings area.
 */
package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.gesturebiz.R;

final class SceneNoModeRunnable
  implements Runnable
{
  final GestureSceneSettingActivity activity;

  SceneNoModeRunnable(GestureSceneSettingActivity paramGestureSceneSettingActivity)
  {
    this.activity = paramGestureSceneSettingActivity;
  }

  @Override
  public final void run()
  {
    // The tip text comes in two variants, chosen only by whether a fingerprint entrance exists.
    if (this.activity.hasFingerprintEntrance)
      this.activity.modeTipText.setText(R.string.gesture_no_mode_tips);
    else
      this.activity.modeTipText.setText(R.string.gesture_no_mode_tips_only_pattern);
    // The first row gets the checked icon, the selection background, the left arrow and the node
    // background. The others are reset to transparent with their arrows hidden.
    this.activity.noModeRadio.setChecked(true);
    this.activity.noModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.checkedIcon, null, null, null);
    this.activity.noModeSelectItemLayout.setBackgroundResource(R.drawable.gesture_scene_select_bg);
    this.activity.bubbleLeftArrow.setVisibility(View.VISIBLE);
    this.activity.noModeRadioLayout.setBackgroundResource(R.drawable.radiobutton_node_bg);
    this.activity.launcherModeRadio.setChecked(false);
    this.activity.launcherModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.uncheckedIcon, null, null, null);
    this.activity.launcherSelectItemLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.bubbleCenterArrow.setVisibility(View.GONE);
    this.activity.launcherModeRadioLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.convenientModeRadio.setChecked(false);
    this.activity.convenientModeRadio.setCompoundDrawablesWithIntrinsicBounds(this.activity.uncheckedIcon, null, null, null);
    this.activity.convenientSelectItemLayout.setBackgroundResource(R.color.gesture_transparent);
    this.activity.bubbleRightArrow.setVisibility(View.GONE);
    this.activity.convenientModeRadioLayout.setBackgroundResource(R.color.gesture_transparent);
    // Only this mode's animation is left running.
    GestureSceneSettingActivity.startNoModeAnimation(this.activity);
    this.activity.stopLauncherModeAnimation();
    this.activity.stopConvenientAnimation();
    // The settings area is hidden, and the gesture and fingerprint switches are not touched. They
    // keep whatever state they last had until another mode's runnable sets them.
    this.activity.gestureSettingArea.setVisibility(View.GONE);
  }
}
