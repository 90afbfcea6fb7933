package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;

/** The current gesture was checked before a protected mode is turned on: on success the mode is set. */
final class ModeChangeVerifyCallback implements GestureCallBack {
    final GestureSceneSettingActivity activity;
    final boolean isNormal;
    final AuthenticateMode mode;

    ModeChangeVerifyCallback(GestureSceneSettingActivity activity, boolean isNormal, AuthenticateMode mode) {
        this.activity = activity;
        this.isNormal = isNormal;
        this.mode = mode;
    }

    @Override
    public final void onGestureResult(boolean success) {
        if (success) {
            this.activity.setGestureMode(this.mode, this.isNormal);
        } else {
            LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "verifyGesture failed, mode not changed");
        }
    }
}
