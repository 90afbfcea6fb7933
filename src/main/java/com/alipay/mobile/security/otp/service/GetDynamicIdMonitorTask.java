/*
 * Logs one monitoring event pairing the manager's formatted cached tid with its formatted current
 * tid, leaving the last two slots empty.
 */
package com.alipay.mobile.security.otp.service;

final class GetDynamicIdMonitorTask implements Runnable {
    final OtpManagerImpl_SE manager;

    GetDynamicIdMonitorTask(OtpManagerImpl_SE otpManagerImpl_SE) {
        this.manager = otpManagerImpl_SE;
    }

    @Override
    public final void run() {
        LogAgentUtil.monitor("OTP_MONITOR_GET_DYNAMIC_ID_18", "UC-FFC-161107-04", "", "", OtpManagerCommon.getTidFormattedStr(this.manager.cachedTid), OtpManagerCommon.getTidFormattedStr(this.manager.getTid()), "", "");
    }
}
