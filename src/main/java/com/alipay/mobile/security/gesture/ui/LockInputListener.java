/*
 * Checks a finished gesture against the user's stored digest and either reports success to
 * GestureVerifyActivity or counts a failure. A stored value with the 002& prefix is used raw; any
 * other value is decrypted first and then saved back in prefixed form, unless the config says
 * otherwise. Short patterns, mismatches and exceptions all reach the shared error path, which
 * locks out at five failures.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.component.LockListener;
import com.alipay.mobile.security.gesture.component.LockView;
import com.alipay.mobile.security.gesture.util.SHA1;
import com.alipay.mobile.security.securitycommon.SecurityCommonUtil;

final class LockInputListener
implements LockListener {
    final GestureVerifyActivity activity;
    final UserInfo userInfo;

    LockInputListener(GestureVerifyActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public final void onLockDone(String string) {
        // A pattern with fewer than LockView.MINSELECTED points is never compared and goes
        // straight to error counting.
        if (string.length() >= LockView.MINSELECTED) {
            try {
                String gesturePwd = this.userInfo.getGesturePwd();
                String storedPwd;
                // "002&"前缀表示保存的手势摘要未经黑匣子加密
                if (gesturePwd.startsWith("002&")) {
                    storedPwd = gesturePwd.substring(4);
                } else {
                    storedPwd = TaobaoSecurityEncryptor.dynamicDecrypt(AlipayApplication.getInstance().getApplicationContext(), this.userInfo.getGesturePwd());
                    ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    // A missing config service also leaves the rewrite on, so it is skipped only
                    // when the value is exactly NO.
                    if (configService == null || !"NO".equals(configService.getConfig("CFG_COLORINFO_REMOVE_ENCRYPT_ENABLE"))) {
                        this.activity.userInfo.setGesturePwd("002&" + storedPwd);
                    }
                }
                // An MD5 hex string is 32 characters, so a longer stored value, such as a
                // 40-character one, is compared against SHA-1 of the pattern plus the
                // DES-encrypted user id.
                String inputPwd = storedPwd.length() > 32 ? SHA1.sha1(string + Des.encrypt(this.userInfo.getUserId(), "userInfo")) : SecurityCommonUtil.getMD5Str(string);
                if (inputPwd.equals(storedPwd)) {
                    GestureVerifyActivity.onVerifySuccess(this.activity, this.userInfo);
                    return;
                }
            }
            catch (Exception e) {
                LoggerFactory.getTraceLogger().debug("GestureVerifyActivity", "onLockDone 异常:" + e.getMessage());
                BehaviorTracker.track("UC-GESTURE-171211-01", "decryptError", "gestureVerify", e.getMessage(), null);
            }
            catch (Throwable e) {
                LoggerFactory.getTraceLogger().debug("GestureVerifyActivity", "onLockDone 异常:" + e.getMessage());
            }
        }
        // A stored count of exactly 1000 bypasses the counter and ends verification with the flag
        // set to true.
        int n = GestureVerifyActivity.readErrorNum(this.userInfo);
        if (1000 != n) {
            GestureVerifyActivity.updateErrorNum(this.activity, this.userInfo, n + 1);
            // A count read as 4 becomes 5 here and triggers lockout; lower counts show the error
            // text, or only clear the pattern when there is no top text view.
            if (n + 1 >= 5) {
                GestureVerifyActivity.onErrorLimitReached(this.activity, this.userInfo, false);
            } else if (this.activity.topTextView != null) {
                GestureVerifyActivity.showWrongPattern(this.activity, this.userInfo);
                GestureVerifyActivity.showCheckError(this.activity, this.activity.topTextView);
            } else {
                this.activity.lockView.clear();
            }
        } else {
            LoggerFactory.getTraceLogger().info("GestureVerifyActivity", "手势数据被篡改，taobao黑匣子解密次数失败，通知gestureActivity跳登录");
            GestureVerifyActivity.onErrorLimitReached(this.activity, this.userInfo, true);
        }
    }
}
