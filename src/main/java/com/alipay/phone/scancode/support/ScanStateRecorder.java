/*
 * Flattens one ScanLinkRecord into a single scan-state behaviour event, then writes the record's
 * toString to the debug log under the tag ScanBehaviorRecorder. The record is held by reference
 * and read only when run executes, so the logged values are whatever it holds at that moment. Some
 * extras are always written, while each stage timestamp is added only when positive.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.scan.app.ScanLinkRecord;

public final class ScanStateRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final ScanLinkRecord scanInfo;

    ScanStateRecorder(ScanLinkRecord scanInfo) {
        this.scanInfo = scanInfo;
    }

    @Override
    public final void run() {
        // Besides the PatchProxy gate, a null record skips everything, including the debug log
        // line.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && this.scanInfo != null) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-state");
            behavor.setSeedID("scan.ast");
            behavor.setAppID("10000007");
            // sourceId goes into param1 unchanged, while outTimestamp becomes decimal text in
            // param2.
            behavor.setParam1(this.scanInfo.sourceId);
            behavor.setBehaviourPro("Scan");
            behavor.setParam2(String.valueOf(this.scanInfo.outTimestamp));
            // These three extras are added whatever their values, so fromRestart and
            // dispatchTimestamp appear even when false or 0.
            behavor.addExtParam("objActivityName", this.scanInfo.objActivityName);
            behavor.addExtParam("fromRestart", String.valueOf(this.scanInfo.fromRestart));
            behavor.addExtParam("dispatchTimestamp", String.valueOf(this.scanInfo.appDispatchTimestamp));
            // Each optional stage is added only when greater than zero, so a stage left at 0 or
            // below is absent from the event rather than reported as 0. For example,
            // activityCreateTimestamp 0 omits activityOnCreate, while 1234 adds it as "1234".
            if (this.scanInfo.activityCreateTimestamp > 0) {
                behavor.addExtParam("activityOnCreate", String.valueOf(this.scanInfo.activityCreateTimestamp));
            }
            if (this.scanInfo.fragmentResumeTimestamp > 0) {
                behavor.addExtParam("fragmentOnResume", String.valueOf(this.scanInfo.fragmentResumeTimestamp));
            }
            if (this.scanInfo.cameraStartPreviewTime > 0) {
                behavor.addExtParam("startPreviewTimestamp", String.valueOf(this.scanInfo.cameraStartPreviewTime));
            }
            if (this.scanInfo.cameraEndPreviewTime > 0) {
                behavor.addExtParam("endPreviewTimestamp", String.valueOf(this.scanInfo.cameraEndPreviewTime));
            }
            if (this.scanInfo.initScanRectTimestamp > 0) {
                behavor.addExtParam("initScanRectTimeStamp", String.valueOf(this.scanInfo.initScanRectTimestamp));
            }
            // soLoaded is always reported, while its timestamp below follows the positive-only
            // rule.
            behavor.addExtParam("soLoaded", String.valueOf(this.scanInfo.soLoaded));
            if (this.scanInfo.soLoadedTimestamp > 0) {
                behavor.addExtParam("soLoadedTimestamp", String.valueOf(this.scanInfo.soLoadedTimestamp));
            }
            if (this.scanInfo.onEngineLoadTimestamp > 0) {
                behavor.addExtParam("onEngineLoadedTimestamp", String.valueOf(this.scanInfo.onEngineLoadTimestamp));
            }
            if (this.scanInfo.onSetEnableTimestamp > 0) {
                behavor.addExtParam("onSetEnableTimestamp", String.valueOf(this.scanInfo.onSetEnableTimestamp));
            }
            if (this.scanInfo.scanResultTimestamp > 0) {
                behavor.addExtParam("scanResultTimestamp", String.valueOf(this.scanInfo.scanResultTimestamp));
            }
            // scanTime is reported under the key scanDuration and skipped when it is not positive.
            if (this.scanInfo.scanTime > 0) {
                behavor.addExtParam("scanDuration", String.valueOf(this.scanInfo.scanTime));
            }
            if (this.scanInfo.arClickTimestamp > 0) {
                behavor.addExtParam("arClickTimeStamp", String.valueOf(this.scanInfo.arClickTimestamp));
            }
            if (this.scanInfo.fragmentPauseTimestamp > 0) {
                behavor.addExtParam("fragmentPauseTimestamp", String.valueOf(this.scanInfo.fragmentPauseTimestamp));
            }
            if (this.scanInfo.albumClickTimestamp > 0) {
                behavor.addExtParam("albumClickTimestamp", String.valueOf(this.scanInfo.albumClickTimestamp));
            }
            // The success flag and the frame count close the extras and are written regardless of
            // their values.
            behavor.addExtParam("scanSuccess", String.valueOf(this.scanInfo.scanSuccess));
            behavor.addExtParam("scanFrame", String.valueOf(this.scanInfo.scanFrameCount));
            LoggerFactory.getBehavorLogger().event("event", behavor);
            // The debug line is written after the event is handed to the logger and relies on the
            // record's own toString.
            Logger.d("ScanBehaviorRecorder", this.scanInfo.toString());
        }
    }
}
