/*
 * Adds two hooks to the base dynamic release service. Coverage monitoring also asks
 * DynamicReleaseApi to check the bundle's status. Release triggering is throttled to at most one
 * hot-patch request per 30 minutes, and its outcome goes to a logging callback.
 */
package com.alipay.mobile.security.bio.service.local.runtime;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.HotPatchUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.bio.service.local.dynamicrelease.DynamicReleaseService;

import java.util.concurrent.TimeUnit;

public class AlipayDynamicReleaseService extends DynamicReleaseService
{
    /**
     * Static, so the throttle is shared by every instance in the process; starting at 0 lets the
     * first call trigger.
     */
    private static long lastTriggerTime;

    static {
        AlipayDynamicReleaseService.lastTriggerTime = 0L;
    }

    @Override
    public void monitorCoverage(final String bundleName, final String bundleVersion) {
        super.monitorCoverage(bundleName, bundleVersion);
        DynamicReleaseApi.getInstance(this.mContext).checkBundleStatus(bundleName, bundleVersion);
    }

    @Override
    public void trigDynamicRelease(final Context context, final String bundleName) {
        final long currentTimeMillis = System.currentTimeMillis();
        // trigger at most once every 30 minutes
        final boolean shouldTrigger = currentTimeMillis - AlipayDynamicReleaseService.lastTriggerTime >= TimeUnit.MINUTES.toMillis(30L);
        LoggerFactory.getTraceLogger().debug("BIOLOGY", "trigDynamicRelease(" + bundleName + "), trig=" + shouldTrigger);
        if (shouldTrigger) {
            // The time is stored before the request is made, so a request that later fails or is
            // cancelled still blocks new ones for 30 minutes.
            AlipayDynamicReleaseService.lastTriggerTime = currentTimeMillis;
            HotPatchUtils.trigDynamicRelease(context, bundleName, new TrigDynamicReleaseCallback(this, bundleName));
        }
    }
}
