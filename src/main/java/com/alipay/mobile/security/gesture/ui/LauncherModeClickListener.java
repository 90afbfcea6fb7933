/*
 * Handles a tap on the launcher (normal) mode option by checking which of the three mode radios
 * was checked before the tap. From no mode it only switches the view. From convenient mode it logs
 * the behaviour, then switches at once when no gesture exists, or first asks for gesture
 * verification.
 */
package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.GestureMode;

// 手势密码普通模式的点击事件
final class LauncherModeClickListener
implements View.OnClickListener {
    final GestureSceneSettingActivity activity;

    LauncherModeClickListener(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.launcherModeRadio.isChecked()) {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "normal -> normal");
        } else if (this.activity.noModeRadio.isChecked()) {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "none -> normal");
            this.activity.setLauncherModeView();
        } else if (this.activity.convenientModeRadio.isChecked()) {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "convenient -> normal");
            GestureSceneSettingActivity.logBehavior("UC-GESTURE-170607-03", "gfsetnormal", null, null);
            // GestureMode.NONE leaves nothing to verify, so the view changes directly. Otherwise
            // verifyGestureWithSwitch is called with true, where the convenient-mode listener
            // passes false.
            GestureMode gestureMode = this.activity.gestureService.getGestureMode();
            if (gestureMode == GestureMode.NONE) {
                this.activity.setLauncherModeView();
            } else {
                GestureSceneSettingActivity.verifyGestureWithSwitch(this.activity, true);
            }
        } else {
            // Reached only when none of the three radios is checked. The tap is logged as a
            // warning.
            LoggerFactory.getTraceLogger().warn("GestureSceneSettingActivity", "normal click exception");
        }
    }
}
