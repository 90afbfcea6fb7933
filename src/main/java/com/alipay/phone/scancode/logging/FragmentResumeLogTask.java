/*
 * Logs one "fragment-resume" behaviour event per run, with the start time in Param1 and the
 * duration as an ext param, under seed "scan-link-seed" and behaviour type "Scan".
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class FragmentResumeLogTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final long duration;
    final long startTime;

    /**
     * Values are stored as given, so a zero or negative duration is logged as is; for example, -5
     * becomes "-5".
     */
    FragmentResumeLogTask(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // Skipped entirely when PatchProxy.proxy reports isSupported as true.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("fragment-resume");
            behavor.setSeedID("scan-link-seed");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(String.valueOf(this.startTime));
            behavor.addExtParam("duration", String.valueOf(this.duration));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
