/*
 * Implements CodeRouter callbacks on top of the host MainCaptureActivity. It exposes the activity,
 * its application and its lifecycle state, reads local config through the activity's config
 * service, and turns the ScanApplication's link record into a ScanTimingInfo. It reads the
 * activity's package-private fields directly, so before onCreate sets configService and
 * scanFragment, the config lookup returns null and prepareRoute does nothing. Most methods ask
 * PatchProxy first.
 */
package com.alipay.mobile.scan.as.main;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.app.ScanApplication;
import com.alipay.mobile.scan.app.ScanLinkRecord;
import com.alipay.phone.scancode.callback.CodeRouter;
import com.alipay.phone.scancode.callback.ScanTimingInfo;

/**
 * 扫码宿主适配器，由它来实现CodeRouter的回调方法
 */
public final class ScanHostAdapter extends CodeRouter {
    public static ChangeQuickRedirect changeRedirect;
    final MainCaptureActivity activity;

    private ScanHostAdapter(MainCaptureActivity activity) {
        this.activity = activity;
    }

    ScanHostAdapter(MainCaptureActivity activity, byte b) {
        this.activity = activity;
    }

    @Override
    public final ActivityApplication getActivityApplication2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getActivityApplication()", new Class[0], ActivityApplication.class);
        // Returns the activity's mApp field directly rather than calling getActivityApplication.
        return proxy.isSupported ? (ActivityApplication) proxy.result : this.activity.mApp;
    }

    @Override
    public final String getStatValue(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeRedirect, false, "getCodecPreLoadConfig(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Synchronous local config lookup. Returns null when the activity has no config service or
        // when the lookup throws; a throw is logged.
        try {
            if (this.activity.configService != null) {
                return this.activity.configService.syncGetLocalConfig(key);
            }
        } catch (Exception e) {
            Logger.e("MainCaptureActivity", "getCodecPreLoadConfig(): key = " + key, e);
        }
        return null;
    }

    @Override
    public final BaseFragmentActivity getActivity() {
        return this.activity;
    }

    @Override
    public final int getRetryCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getActivityState()", new Class[0], int.class);
        // Returns the activity's activityState: 0 before onCreate, then 1, 4, 5 and 6 as it is
        // created, paused, stopped and destroyed.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.activity.activityState;
    }

    @Override
    public final ScanTimingInfo createPerfData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "composePerformanceObj()", new Class[0], ScanTimingInfo.class);
        if (proxy.isSupported) {
            return (ScanTimingInfo) proxy.result;
        }
        ActivityApplication activityApplication = this.activity.getActivityApplication();
        // Without a ScanApplication, the base CodeRouter timing object is returned.
        if (activityApplication == null || !(activityApplication instanceof ScanApplication)) {
            return super.createPerfData();
        }
        ScanTimingInfo perf = new ScanTimingInfo(this);
        ScanLinkRecord linkRecord = ((ScanApplication) activityApplication).linkRecord;
        if (linkRecord != null) {
            perf.startTime = linkRecord.outTimestamp;
            // Durations are end minus start. For example, camera open at 100 and preview start at
            // 340 give cameraTime 240.
            perf.launchTime = linkRecord.activityCreateTimestamp - linkRecord.outTimestamp;
            perf.cameraTime = linkRecord.cameraStartPreviewTime - linkRecord.cameraOpenTimestamp;
            perf.previewTime = linkRecord.cameraEndPreviewTime - linkRecord.cameraStartPreviewTime;

            perf.scanTime = linkRecord.scanTime;

            perf.rsBinarized = linkRecord.fromCache;
            perf.rsBinarizedCount = linkRecord.resultCode;
            perf.rsInitTime = linkRecord.scanStartTimestamp;

            perf.classicFrameCount = linkRecord.scanStatus;
            perf.frameCount = linkRecord.scanFrameCount;
            perf.frameFeeds = linkRecord.scanFormat;
            perf.avgCameraFrame = linkRecord.scanErrorCode;

            // cancelled mirrors the fromRestart flag that onRestart sets. timedOut and finished
            // are true only when the AR or album click timestamp exceeds 5000.
            perf.cancelled = linkRecord.fromRestart;
            perf.timedOut = linkRecord.arClickTimestamp > 5000;
            perf.finished = linkRecord.albumClickTimestamp > 5000;
            return perf;
        }
        // With no link record, each numeric field is zeroed and frameFeeds is null. cancelled,
        // timedOut and finished keep whatever the constructor set.
        perf.startTime = 0;
        perf.launchTime = 0;
        perf.cameraTime = 0;
        perf.previewTime = 0;

        perf.scanTime = 0;

        perf.rsBinarized = false;
        perf.rsBinarizedCount = 0;
        perf.rsInitTime = 0;

        perf.classicFrameCount = 0;
        perf.frameCount = 0;
        perf.frameFeeds = null;
        perf.avgCameraFrame = 0;
        return perf;
    }

    @Override
    public final void prepareRoute() {
        // Calls resetBirdNestVersion on the fragment before routing. Skipped when the fragment
        // does not exist yet.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "resetBirdNestVersion()", new Class[0], void.class).isSupported && this.activity.scanFragment != null) {
            this.activity.scanFragment.resetBirdNestVersion();
        }
    }
}
