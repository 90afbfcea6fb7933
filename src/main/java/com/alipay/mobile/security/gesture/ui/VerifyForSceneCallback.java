/*
 * Handles the gesture verification needed before switching between normal and convenient modes. On
 * success it updates the view, writes the appear mode to userInfo, stores userInfo through
 * accountService and logs the change. A failed verification only writes a log line.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

/**
 * 功能描述:
 * 切换手势密码出现模式前需要验证手势，验证成功以后更新模式并保存用户信息
 *
 */

final class VerifyForSceneCallback
implements GestureCallBack {
    final GestureSceneSettingActivity activity;
    final boolean toNormalMode;

    VerifyForSceneCallback(GestureSceneSettingActivity activity, boolean toNormalMode) {
        this.activity = activity;
        this.toNormalMode = toNormalMode;
    }

    @Override
    public final void onGestureResult(boolean success) {
        if (success) {
            LoggerFactory.getTraceLogger().error("GestureSceneSettingActivity", "verifyGesture success and isToNormalMode:" + this.toNormalMode);
            if (this.toNormalMode) {
                // Only the switch to normal clears the data center's need-auth-gesture flag. The
                // convenient branch leaves it as it is.
                GestureDataCenter.getInstance().setNeedAuthGesture(false);
                this.activity.setLauncherModeView();
                // The view is updated first, then the mode is saved through addUserInfo, so the
                // choice is persisted and not just shown.
                this.activity.userInfo.setGestureAppearMode("normal");
                this.activity.accountService.addUserInfo(this.activity.userInfo);
                GestureSceneSettingActivity.logChangeSceneMode(this.activity, "convenient", "normal");
            } else {
                this.activity.setConvenientModeView();
                this.activity.userInfo.setGestureAppearMode("convenient");
                this.activity.accountService.addUserInfo(this.activity.userInfo);
                GestureSceneSettingActivity.logChangeSceneMode(this.activity, "normal", "convenient");
            }
        } else {
            LoggerFactory.getTraceLogger().error("GestureSceneSettingActivity", "verifyGesture failed and do nothing");
        }
    }
}
