/*
 * Logs one behaviour event under seed "scan-exception-seed", with a user case id supplied by the
 * caller. The event holds three positional params, plus result, errorCode, errorMsg and duration
 * as ext params. The constructor fixes errorCode and duration at 0, so both are logged as "0" on
 * every event from this class.
 */
package com.alipay.phone.scancode.logging;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ScanExceptionLogTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final long duration;
    final int errorCode;
    final String errorMsg;
    final String param1Text;
    final String param3Text;
    final long param2Value;
    final boolean result;
    final String userCaseId;

    ScanExceptionLogTask(String userCaseId, String param1Text, long param2Value, String param3Text, boolean result, String errorMsg) {
        this.userCaseId = userCaseId;
        this.param1Text = param1Text;
        this.param2Value = param2Value;
        this.param3Text = param3Text;
        this.result = result;
        this.errorCode = 0;
        this.errorMsg = errorMsg;
        this.duration = 0;
    }

    @Override
    public final void run() {
        // Nothing is logged when PatchProxy.proxy reports isSupported as true.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("scan-exception-seed");
            behavor.setUserCaseID(this.userCaseId);
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            // TextUtils.isEmpty treats null and "" alike, so either one becomes "none", while a
            // value such as "qr" is kept. Param3 below has no such default.
            behavor.setParam1(TextUtils.isEmpty(this.param1Text) ? "none" : this.param1Text);
            behavor.setParam2(String.valueOf(this.param2Value));
            behavor.setParam3(this.param3Text);
            // result is logged as "true" or "false".
            behavor.addExtParam("result", String.valueOf(this.result));
            behavor.addExtParam("errorCode", String.valueOf(this.errorCode));
            behavor.addExtParam("errorMsg", this.errorMsg);
            behavor.addExtParam("duration", String.valueOf(this.duration));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
