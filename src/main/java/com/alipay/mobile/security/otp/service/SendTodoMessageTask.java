/*
 * Decides what setup the OTP manager needs: when no OTP number can be produced it initializes the
 * seed, either directly or after a tid check depending on a config switch; otherwise it
 * initializes the index if the current user has none.
 */
package com.alipay.mobile.security.otp.service;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

final class SendTodoMessageTask implements Runnable {
    final OtpManagerImpl manager;

    SendTodoMessageTask(OtpManagerImpl otpManagerImpl) {
        this.manager = otpManagerImpl;
    }

    @Override
    public final void run() {
        this.manager.log("sendTodoMessage()");
        if (this.manager.getOtpNum() == null) {
            this.manager.log("sendTodoMessage 无法生成otp 初始化种子和index");
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // A missing config service, or any switch value other than "true" (case-insensitive),
            // takes the verification path, where initSeed runs only if checkTid returns true.
            if (configService == null || !"true".equalsIgnoreCase(configService.getConfig("ONSITEPAY_DEVICE_VERIFY_SWITCH"))) {
                LoggerFactory.getTraceLogger().debug("AppOtp", "need verify device before initSeed()");
                if (this.manager.checkTid()) {
                    this.manager.initSeed();
                    return;
                }
                return;
            }
            LoggerFactory.getTraceLogger().info("AppOtp", "initSeed() directly.");
            this.manager.initSeed();
        } else if (this.manager.getIndex(this.manager.getUserId()) == null) {
            this.manager.log("sendTodoMessage 本地无index 初始化index");
            this.manager.initIndex();
        }
    }
}
