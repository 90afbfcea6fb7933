package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * The dynamic release's triggers from the main process: a bundle's download (through
 * DynamicReleaseApi) and the hot patch query, both done by the tools process's dynamic release
 * service. sDelay, when set, holds the delay switch of the dynamic release after start; while it
 * is turned off, bundle requests are given up.
 */
public class HotPatchUtils {

    private static final String TAG = "DynamicRelease";
    private static final String SERVICE_CLASS =
            "com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestService";

    /** Set by whoever delays the dynamic release; null while nothing delays it. */
    public static volatile Delay sDelay;

    /** Asks for one bundle's download; the callback hears its progress. */
    public static void trigDynamicRelease(Context context, String bundleName, DynamicReleaseCallback callback) {
        DynamicReleaseApi.getInstance(context).requireBundle(bundleName, callback);
    }

    /**
     * Asks the tools process's dynamic release service to query the hot patches now (force: even
     * when it queried a short while ago). Without the service nothing is asked, which is logged.
     */
    public static void trigHotPatchRpc(Context context, boolean force) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), SERVICE_CLASS);
            intent.putExtra("type", "hotpatch");
            intent.putExtra("force", force);
            if (context.startService(intent) == null) {
                TraceLogger.w(TAG, "trigHotPatchRpc: no dynamic release service");
            }
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    /** The delay switch: whether the dynamic release may run now. */
    public static class Delay {
        private volatile boolean enabled;

        public Delay(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return "Delay{enabled=" + enabled + "}";
        }
    }
}
