/*
 * Logs one "bundle-in" behaviour event per run. A numeric stage goes into Param1, and the source
 * id, target activity name and duration go in as ext params under the "scan-link-seed" seed. All
 * four values are fixed at construction and read only in run().
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class BundleInLogTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final String activityName;
    final long duration;
    final long stage;
    final String sourceId;

    BundleInLogTask(long stage, String sourceId, String activityName, long duration) {
        this.stage = stage;
        this.sourceId = sourceId;
        this.activityName = activityName;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The Behavor is built and logged only when PatchProxy.proxy reports isSupported as false.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("bundle-in");
            behavor.setSeedID("scan-link-seed");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(String.valueOf(this.stage));
            // sourceId and activityName are passed through unchanged, so a null here reaches
            // addExtParam as null.
            behavor.addExtParam("sourceId", this.sourceId);
            behavor.addExtParam("objActivity", this.activityName);
            behavor.addExtParam("duration", String.valueOf(this.duration));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
