/*
 * Handles the result of setting a gesture while turning gesture protection on. Both outcomes
 * refresh the UI. Only success logs the unlock change from none to gesture and the scene change
 * from none to the chosen mode.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;

/**
 * 功能描述:
 * 在开启手势密码接口回调设置手势密码成功之后，需要通知UI刷新布局并记录相应的用户行为
 *
 */

final class SettingGestureCallback
implements GestureCallBack {
    final GestureSceneSettingActivity activity;
    final boolean toNormalMode;

    SettingGestureCallback(GestureSceneSettingActivity activity, boolean toNormalMode) {
        this.activity = activity;
        this.toNormalMode = toNormalMode;
    }

    @Override
    public final void onGestureResult(boolean success) {
        if (success) {
            LoggerFactory.getTraceLogger().error("GestureSceneSettingActivity", "settingGesture success");
            this.activity.updateUI();
            GestureSceneSettingActivity.logChangeUnlockMode(this.activity, "none", "gesture");
            // toNormalMode picks the logged target scene: normal when true, convenient when false.
            if (this.toNormalMode) {
                GestureSceneSettingActivity.logChangeSceneMode(this.activity, "none", "normal");
            } else {
                GestureSceneSettingActivity.logChangeSceneMode(this.activity, "none", "convenient");
            }
        } else {
            // On failure the UI is refreshed but no mode change is logged.
            this.activity.updateUI();
            LoggerFactory.getTraceLogger().error("GestureSceneSettingActivity", "settingGesture failed and do nothing");
        }
    }
}
