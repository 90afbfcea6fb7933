/*
 * Runnable that logs a zoom change as one behavior event, with the zoom level fixed at
 * construction sent as param1.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * send zoom event.
 */
public final class ZoomEventTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;
    final int zoomLevel;

    /**
     * The level is stored unchecked, so zero or a negative value is logged as given.
     */
    ZoomEventTask(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-enlarge-zoom");
            behavor.setSeedID("scan.sez");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            // The level is sent as decimal text; for example, level 3 becomes "3".
            behavor.setParam1(String.valueOf(zoomLevel));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }

}
