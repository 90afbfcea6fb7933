/*
 * Runnable that logs the camera-open, preview and scan times together with the recognized text as
 * one behavior event. It then offers the same four values to a second PatchProxy hook named
 * testScanSuccess, and writes them to the local log only if that hook declines. The two proxies
 * act in sequence: the first can suppress everything, the second only the local log line.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * send scan text time event.
 */
public final class ScanTextTimeTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;
    final long cameraOpenTime;
    final long previewTime;
    final long scanTime;
    final String scanText;

    ScanTextTimeTask(long cameraOpenTime, long previewTime, long scanTime, String scanText) {
        this.cameraOpenTime = cameraOpenTime;
        this.previewTime = previewTime;
        this.scanTime = scanTime;
        this.scanText = scanText;
    }

    @Override
    public final void run() {

        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-time-record");
            behavor.setSeedID("scan.str.success");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            // Param1 to param3 carry the three times as decimal text, in constructor order.
            behavor.setParam1(String.valueOf(cameraOpenTime));
            behavor.setParam2(String.valueOf(previewTime));
            behavor.setParam3(String.valueOf(scanTime));
            // The text goes in as an extra parameter under "text" rather than into a param slot.
            behavor.addExtParam("text", scanText);
            LoggerFactory.getBehavorLogger().event("event", behavor);

            // This hook uses RedirectHolder's redirect with a null receiver. By this point the
            // behavior event has already been sent, so a supported result skips only the log line
            // below.
            if (PatchProxy.proxy(new Object[]{Long.valueOf(cameraOpenTime), Long.valueOf(previewTime), Long.valueOf(scanTime), scanText}, null, com.alipay.phone.scancode.redirect.RedirectHolder.changeQuickRedirect, true, "testScanSuccess(long,long,long,java.lang.String)",
                    new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Reached only when the second hook declines; it writes all four values in one line.
            Logger.p("ScanBehaviorRecorderAuto", "cameraOpenTime : " + cameraOpenTime + ", previewTime : " + previewTime + ", scanTime : " + scanTime + ", scanResult : " + scanText);
        }
    }

}
