/*
 * Runnable that logs the camera-open, preview and scan times, plus whether the scan succeeded, as
 * one behavior event. It shares its user case ID with ScanTextTimeTask but uses seed "scan.str".
 * After the event it offers the values to a second PatchProxy hook named testScanResult, and
 * writes a local log line only if that hook declines.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * send scan time record event.
 */
public final class ScanTimeRecordTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;
    final long cameraOpenTime;
    final long previewTime;
    final long scanTime;
    /**
     * Sent as the text "true" or "false", both in the event and to the second hook.
     */
    final boolean scanSucceeded;

    ScanTimeRecordTask(long cameraOpenTime, long previewTime, long scanTime, boolean scanSucceeded) {
        this.cameraOpenTime = cameraOpenTime;
        this.previewTime = previewTime;
        this.scanTime = scanTime;
        this.scanSucceeded = scanSucceeded;
    }

    @Override
    public final void run() {

        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-time-record");
            behavor.setSeedID("scan.str");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(String.valueOf(cameraOpenTime));
            behavor.setParam2(String.valueOf(previewTime));
            behavor.setParam3(String.valueOf(scanTime));
            // Extra key "ScanResult" holds the boolean as text, where the text-carrying task uses
            // "text" instead.
            behavor.addExtParam("ScanResult", String.valueOf(scanSucceeded));
            LoggerFactory.getBehavorLogger().event("event", behavor);

            // The boolean is passed as a String to match the hook's (long,long,long,String)
            // signature. A supported result skips only the log line, since the event is already
            // sent.
            if (PatchProxy.proxy(new Object[]{Long.valueOf(cameraOpenTime), Long.valueOf(previewTime), Long.valueOf(scanTime), String.valueOf(scanSucceeded)}, null, com.alipay.phone.scancode.redirect.RedirectHolder.changeQuickRedirect, true, "testScanResult(long,long,long,java.lang.String)",
                    new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Logger.p("ScanBehaviorRecorderAuto", "cameraOpenTime : " + cameraOpenTime + ", previewTime : " + previewTime + ", scanTime : " + scanTime + ", scanResultBool : " + String.valueOf(scanSucceeded));
        }
    }
}
