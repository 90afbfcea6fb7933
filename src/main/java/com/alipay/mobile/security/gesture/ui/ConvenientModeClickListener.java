/*
 * Handles a tap on the convenient-mode option by checking which of the three mode radios was
 * checked before the tap. From no mode it only switches the view. From launcher mode it logs the
 * behaviour, then switches at once when no gesture exists, or first asks for gesture verification.
 */
package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.GestureMode;

/**
 * 功能描述:
 * 手势密码便捷模式的点击事件
 *
 */

final class ConvenientModeClickListener
implements View.OnClickListener {
    final GestureSceneSettingActivity activity;

    ConvenientModeClickListener(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.convenientModeRadio.isChecked()) {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "convenient -> convenient");
        } else if (this.activity.noModeRadio.isChecked()) {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "none -> convenient");
            this.activity.setConvenientModeView();
        } else if (this.activity.launcherModeRadio.isChecked()) {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "normal -> convenient");
            GestureSceneSettingActivity.logBehavior("UC-GESTURE-170607-04", "gfsetconvenient", null, null);
            // GestureMode.NONE means there is no gesture to verify, so the view changes directly.
            // Otherwise verifyGestureWithSwitch is called with false, where the launcher-mode
            // listener passes true.
            GestureMode gestureMode = this.activity.gestureService.getGestureMode();
            if (gestureMode == GestureMode.NONE) {
                this.activity.setConvenientModeView();
            } else {
                GestureSceneSettingActivity.verifyGestureWithSwitch(this.activity, false);
            }
        } else {
            // Reached only when none of the three radios is checked. The tap is logged as a
            // warning and otherwise ignored.
            LoggerFactory.getTraceLogger().warn("GestureSceneSettingActivity", "convenient click exception");
        }
    }
}
