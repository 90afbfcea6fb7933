/*
 * Binds a ToolsCaptureActivity to the CodeRouter contract. It hands back the activity and its
 * application, builds scan timing data from the ScanApplication's link record, and resets a
 * version on the activity's scan fragment before routing. Each override except getActivity first
 * asks PatchProxy whether a patch replaces it.
 */
package com.alipay.mobile.scan.tool;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.app.ScanApplication;
import com.alipay.mobile.scan.app.ScanLinkRecord;
import com.alipay.phone.scancode.callback.CodeRouter;
import com.alipay.phone.scancode.callback.ScanTimingInfo;

public final class CaptureController extends CodeRouter {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * The activity this router works for; it supplies the application, the timing source and the
     * fragment.
     */
    final ToolsCaptureActivity activity;

    private CaptureController(ToolsCaptureActivity theActivity) {
        this.activity = theActivity;
    }

    /**
     * Package entry point used by ToolsCaptureActivity; the byte argument is ignored and only
     * selects this overload.
     */
    CaptureController(ToolsCaptureActivity toolsCaptureActivity, byte b) {
        this(toolsCaptureActivity);
    }

    @Override
    public final ActivityApplication getActivityApplication2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getActivityApplication()", new Class[0], ActivityApplication.class);
        if (proxyResult.isSupported) {
            return (ActivityApplication) proxyResult.result;
        }
        return this.activity.getActivityApplication();
    }

    @Override
    public final BaseFragmentActivity getActivity() {
        return this.activity;
    }

    @Override
    public final ScanTimingInfo createPerfData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "composePerformanceObj()", new Class[0], ScanTimingInfo.class);
        if (patchProxyResult.isSupported) {
            return (ScanTimingInfo) patchProxyResult.result;
        }
        ActivityApplication theApp = this.activity.getActivityApplication();
        // Without a ScanApplication there is no link record, so the base class builds the timing
        // data.
        if (theApp == null || !(theApp instanceof ScanApplication)) {
            return super.createPerfData();
        }
        ScanTimingInfo t = new ScanTimingInfo(this);
        ScanLinkRecord linkRecord = ((ScanApplication) theApp).linkRecord;
        if (linkRecord != null) {
            t.startTime = linkRecord.outTimestamp;
            // Durations are differences of link-record timestamps: outTimestamp 1000 and
            // activityCreateTimestamp 1350 give a launchTime of 350. The create time is stamped in
            // ToolsCaptureActivity.onCreate.
            t.launchTime = linkRecord.activityCreateTimestamp - linkRecord.outTimestamp;
            t.cameraTime = linkRecord.cameraStartPreviewTime - linkRecord.cameraOpenTimestamp;
            t.previewTime = linkRecord.cameraEndPreviewTime - linkRecord.cameraStartPreviewTime;
            t.scanTime = linkRecord.scanTime;
            // The following fields are copied across unchanged into differently named slots; no
            // conversion is applied.
            t.rsBinarized = linkRecord.fromCache;
            t.rsBinarizedCount = linkRecord.resultCode;
            t.rsInitTime = linkRecord.scanStartTimestamp;
            t.classicFrameCount = linkRecord.scanStatus;
            t.frameCount = linkRecord.scanFrameCount;
            t.frameFeeds = linkRecord.scanFormat;
            t.avgCameraFrame = linkRecord.scanErrorCode;
            t.cancelled = linkRecord.fromRestart;
            // Both flags are plain comparisons against 5000: a value of 5000 gives false and 5001
            // gives true.
            t.timedOut = linkRecord.arClickTimestamp > 5000;
            t.finished = linkRecord.albumClickTimestamp > 5000;
            return t;
        }
        // With no link record every numeric field is zeroed, while cancelled, timedOut and
        // finished keep whatever the ScanTimingInfo constructor gave them.
        t.startTime = 0L;
        t.launchTime = 0L;
        t.cameraTime = 0L;
        t.previewTime = 0L;
        t.scanTime = 0L;
        t.rsBinarized = false;
        t.rsBinarizedCount = 0;
        t.rsInitTime = 0L;
        t.classicFrameCount = 0;
        t.frameCount = 0;
        t.frameFeeds = null;
        t.avgCameraFrame = 0L;
        return t;
    }

    @Override
    public final void prepareRoute() {
        // Does nothing while the fragment is not yet created; it is created only in the activity's
        // onCreate.
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "resetBirdNestVersion()", new Class[0], Void.TYPE).isSupported && this.activity.scanFragment != null) {
            this.activity.scanFragment.resetBirdNestVersion();
        }
    }
}
