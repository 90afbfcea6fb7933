/*
 * Records two monitoring log events when run, capturing the business type and status given at
 * construction plus the manager's cached and current tid, its simple seed and extra tid info.
 */
package com.alipay.mobile.security.otp.service;

final class GenDynamicIdMonitorTask implements Runnable {
    final OtpManagerImpl manager;
    final String bizType;
    final String status;
    final String tidInfo;

    GenDynamicIdMonitorTask(OtpManagerImpl otpManagerImpl, String str, String str2, String str3) {
        this.manager = otpManagerImpl;
        this.bizType = str;
        this.status = str2;
        this.tidInfo = str3;
    }

    @Override
    public final void run() {
        LogAgentUtil.monitor("OTP", "GEN_DYNAMIC_ID_18", "kf", "", "kf", this.bizType, this.status, "y");
        // The manager's tids and seed are read when the task runs, not when it is built, so the
        // logged values reflect execution time.
        LogAgentUtil.monitor("OTP_MONITOR_GET_DYNAMIC_ID_18", "UC-FFC-161107-04", "", "", OtpManagerCommon.getTidFormattedStr(this.manager.cachedTid), OtpManagerCommon.getTidFormattedStr(this.manager.getTid()), this.manager.getSimpleSeed(), this.tidInfo);
    }
}
