/*
 * Handles a tap on the no-mode option. If that radio is already checked, only a log line is
 * written. Otherwise the behaviour is logged and gesture verification is requested with a null
 * target mode, where the switch listener passes GESTURE.
 */
package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 功能描述:
 * 没有手势密码模式的点击的回调事件
 *
 */

final class NoModeClickListener
implements View.OnClickListener {
    final GestureSceneSettingActivity activity;

    NoModeClickListener(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.noModeRadio.isChecked()) {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "none -> none");
        } else {
            GestureSceneSettingActivity.logBehavior("UC-GESTURE-170607-02", "gfsetnomode", null, null);
            GestureSceneSettingActivity.verifyGestureForMode(this.activity, null);
        }
    }
}
