/*
 * Requests a new seed for the current tid only when the security guard reports no safe token under
 * the token key built from user id and tid.
 */
package com.alipay.mobile.security.otp.service;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecurityGuardManager;

final class InitSeedTask implements Runnable {
    final OtpManagerImpl_SE manager;

    InitSeedTask(OtpManagerImpl_SE otpManagerImpl_SE) {
        this.manager = otpManagerImpl_SE;
    }

    @Override
    public final void run() {
        try {
            this.manager.log("initSeed");
            // Runs before the tid is read, so the token check uses the tid seen after this check.
            this.manager.checkTidChanged();
            String tid = this.manager.getTid();
            String userId = this.manager.getUserId();
            if (!SecurityGuardManager.getInstance(new ContextWrapper(this.manager.context)).getSafeTokenComp().isTokenExisted(this.manager.getToken(userId, tid))) {
                this.manager.requestSeed(tid);
            }
        } catch (Exception e) {
            this.manager.log(String.valueOf(e));
        }
    }
}
