/*
 * Reacts to the gesture switch by comparing its new state with whether GESTURE is in the service's
 * registered authentication modes. Turning it off while registered logs the change and requests
 * gesture verification. Turning it on while unregistered starts changeProtectedMode for GESTURE.
 * When the switch already matches the registered set, nothing happens.
 */
package com.alipay.mobile.security.gesture.ui;

import android.widget.CompoundButton;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;

import java.util.Set;

final class GestureSwitchListener
implements CompoundButton.OnCheckedChangeListener {
    final GestureSceneSettingActivity activity;

    GestureSwitchListener(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "mSwitchListItem isChecked: " + value);
        if (!value) {
            Set<AuthenticateMode> registeredAuthModeSet = this.activity.gestureService.getRegisteredAuthModeSet();
            if (registeredAuthModeSet.contains(AuthenticateMode.GESTURE)) {
                // The scene label is normal if the launcher radio is checked and convenient
                // otherwise. It is logged with the action close here and open below.
                GestureSceneSettingActivity.logBehavior("UC-GESTURE-170607-05", "gfsetgesture", this.activity.launcherModeRadio.isChecked() ? "normal" : "convenient", "close");
                GestureSceneSettingActivity.verifyGestureForMode(this.activity, AuthenticateMode.GESTURE);
            }
        } else {
            Set<AuthenticateMode> registeredAuthModeSet = this.activity.gestureService.getRegisteredAuthModeSet();
            if (!registeredAuthModeSet.contains(AuthenticateMode.GESTURE)) {
                GestureSceneSettingActivity.logBehavior("UC-GESTURE-170607-05", "gfsetgesture", this.activity.launcherModeRadio.isChecked() ? "normal" : "convenient", "open");
                // Whether the launcher radio is checked is passed as the mode flag, so setup
                // follows the scene currently selected.
                GestureSceneSettingActivity.changeProtectedMode(this.activity, AuthenticateMode.GESTURE, this.activity.launcherModeRadio.isChecked());
            }
        }
    }
}
