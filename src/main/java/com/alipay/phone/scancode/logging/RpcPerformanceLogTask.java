/*
 * Turns one RPC outcome into a behaviour event that uses "rpc_performance" as both seed and user
 * case id. The constructor stores fourteen values. run() writes success, param2Value and
 * param3Value into Param1 to Param3 and puts the rest into the ext map, converting booleans and
 * numbers with String.valueOf.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class RpcPerformanceLogTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final String autoLoginCurrTime;
    final String autoLoginFailType;
    final String autoLoginTime;
    final int errorCode;
    final String errorMsg;
    final boolean isAutoLogin;
    final boolean isPb;
    final String resultCode;
    final boolean serverLogin;
    final boolean signCheck;
    final boolean success;
    final long timeout;
    final long param2Value;
    final boolean param3Value;

    /**
     * Arguments are kept in the same order in which ScanOperationRecorder.recordRpcState receives
     * them, and that method passes its parameters straight through.
     */
    RpcPerformanceLogTask(boolean success, long param2Value, boolean param3Value, int errorCode, String errorMsg, boolean isPb, String resultCode, boolean signCheck, long timeout, boolean isAutoLogin, String autoLoginFailType, String autoLoginTime, String autoLoginCurrTime, boolean serverLogin) {
        this.success = success;
        this.param2Value = param2Value;
        this.param3Value = param3Value;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.isPb = isPb;
        this.resultCode = resultCode;
        this.signCheck = signCheck;
        this.timeout = timeout;
        this.isAutoLogin = isAutoLogin;
        this.autoLoginFailType = autoLoginFailType;
        this.autoLoginTime = autoLoginTime;
        this.autoLoginCurrTime = autoLoginCurrTime;
        this.serverLogin = serverLogin;
    }

    @Override
    public final void run() {
        // The event is built only when PatchProxy.proxy reports isSupported as false.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("rpc_performance");
            behavor.setUserCaseID("rpc_performance");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            // Booleans become "true" or "false", so a failed call logs Param1 as "false".
            behavor.setParam1(String.valueOf(this.success));
            behavor.setParam2(String.valueOf(this.param2Value));
            behavor.setParam3(String.valueOf(this.param3Value));
            // A zero errorCode leaves the "errorCode" key out entirely; for example, errorCode 0
            // adds nothing, while 1001 adds "1001".
            if (this.errorCode != 0) {
                behavor.addExtParam("errorCode", String.valueOf(this.errorCode));
            }
            // String fields such as errorMsg and resultCode are added unchanged. Unlike errorCode,
            // they are not left out when empty.
            behavor.addExtParam("errorMsg", this.errorMsg);
            behavor.addExtParam("isPb", String.valueOf(this.isPb));
            behavor.addExtParam("resultCode", this.resultCode);
            behavor.addExtParam("signCheck", String.valueOf(this.signCheck));
            // timeout is a long and is logged as decimal text even when it is 0.
            behavor.addExtParam("timeout", String.valueOf(this.timeout));
            behavor.addExtParam("isAutoLogin", String.valueOf(this.isAutoLogin));
            behavor.addExtParam("autoLoginFailType", this.autoLoginFailType);
            behavor.addExtParam("autoLoginTime", this.autoLoginTime);
            behavor.addExtParam("autoLoginCurrTime", this.autoLoginCurrTime);
            behavor.addExtParam("serverLogin", String.valueOf(this.serverLogin));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
