/*
 * Turns one ScanTimingInfo into a single behaviour event under the "event" action, with timings
 * and frame counts as ext params, then writes two debug traces. Some keys are conditional: the
 * jump keys need both decodeTime and cacheHitTime above zero, avgCameraFrame needs a positive
 * value, and frameFeeds needs a non-null value. A second PatchProxy check, on RedirectHolder's
 * redirect, can suppress only the trace log. The event and the final Logger.d line do not depend
 * on that check.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.phone.scancode.callback.ScanTimingInfo;
import com.alipay.phone.scancode.redirect.RedirectHolder;

/**
 * Writes one summary event per scan from a ScanTimingInfo. Fields are read when run executes, not when
 * the task is built. A null scanData throws on the first field read.
 */
public final class ScanAllTimeTask implements Runnable {
    final ScanTimingInfo scanData;
    public static ChangeQuickRedirect redirect;

    ScanAllTimeTask(ScanTimingInfo scanData) {
        this.scanData = scanData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // Read once and reused both for the frameCount key and as the frameTime divisor.
            int frameCount = this.scanData.frameCount;
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-all-time");
            behavor.setSeedID("scan.asat");
            behavor.setAppID("10000007");
            behavor.setParam1(this.scanData.sourceId);
            behavor.setParam2(this.scanData.maText);
            behavor.addExtParam("launch", String.valueOf(this.scanData.launchTime));
            behavor.addExtParam("camera", String.valueOf(this.scanData.cameraTime));
            behavor.addExtParam("preview", String.valueOf(this.scanData.previewTime));
            // Both values must be positive. For example, decodeTime 120 with cacheHitTime 0 writes
            // neither jump key.
            boolean canJump = this.scanData.decodeTime > 0 && this.scanData.cacheHitTime > 0;
            if (canJump) {
                behavor.addExtParam("jump", String.valueOf(this.scanData.decodeTime));
                // The jumpDuration value comes from lastFrameTime, even though cacheHitTime is
                // what gates it.
                behavor.addExtParam("jumpDuration", String.valueOf(this.scanData.lastFrameTime));
            }
            behavor.addExtParam("isCache", String.valueOf(this.scanData.cacheHit));
            behavor.addExtParam("scan", String.valueOf(this.scanData.scanTime));
            behavor.addExtParam("rpc", String.valueOf(this.scanData.rpcTime));
            behavor.addExtParam("rsBinarized", String.valueOf(this.scanData.rsBinarized));
            behavor.addExtParam("frameCount", String.valueOf(frameCount));
            behavor.addExtParam("rsBinarizedCount", String.valueOf(this.scanData.rsBinarizedCount));
            // Uses integer division of scanTime by frameCount. For example, 900 over 4 frames
            // gives "225", and 10 over 3 gives "3". A frameCount of 0 or below writes "0" instead
            // of dividing.
            behavor.addExtParam("frameTime", frameCount > 0 ? String.valueOf(this.scanData.scanTime / frameCount) : "0");
            behavor.addExtParam("rsInit", String.valueOf(this.scanData.rsInitTime));
            behavor.addExtParam("classicFrame", String.valueOf(this.scanData.classicFrameCount));
            // Zero or negative averages are left out rather than logged as "0".
            if (this.scanData.avgCameraFrame > 0) {
                behavor.addExtParam("avgCameraFrame", String.valueOf(this.scanData.avgCameraFrame));
            }
            if (this.scanData.frameFeeds != null) {
                behavor.addExtParam("frameFeeds", this.scanData.frameFeeds);
            }
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
            // These fields are read again here instead of reusing the values taken above, so the
            // trace shows what scanData holds at this point.
            int testFrameCount = this.scanData.frameCount;
            long scanTime = this.scanData.scanTime;
            int classic = this.scanData.classicFrameCount;
            ChangeQuickRedirect testRedirect = RedirectHolder.changeQuickRedirect;
            // This static testScanTime check uses a null target and RedirectHolder's redirect.
            // When it reports supported, only the trace debug line below is skipped.
            if (!PatchProxy.proxy(new Object[]{Integer.valueOf(testFrameCount), Long.valueOf(scanTime), Integer.valueOf(classic)}, null, testRedirect, true, "testScanTime(int,long,int)", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                LoggerFactory.getTraceLogger().debug("ScanBehaviorRecorderAuto", "behavor frameCount:" + testFrameCount + ",scanTime:" + scanTime + ",classic:" + classic);
            }
            // Runs whenever the outer proxy check lets the body run, dumping the whole record
            // through its toString.
            Logger.d("ScanBehaviorRecorder", this.scanData.toString());
        }
    }
}
