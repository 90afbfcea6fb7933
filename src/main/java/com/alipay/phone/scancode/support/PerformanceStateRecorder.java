/*
 * Logs a performance-state behaviour event that pairs a state label with a long value. The label
 * goes into param1, and the number goes in as text under the extra key ant.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class PerformanceStateRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final String state;
    final long value;

    PerformanceStateRecorder(String state, long value) {
        this.state = state;
        this.value = value;
    }

    @Override
    public final void run() {
        // There are two gates here: a supported PatchProxy result skips the body, and a null or
        // empty state also suppresses the event, so the value is never logged without a label.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !TextUtils.isEmpty(this.state)) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-performance-state");
            behavor.setSeedID("scan.asps");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(this.state);
            behavor.addExtParam("ant", String.valueOf(this.value));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
