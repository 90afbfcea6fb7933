/*
 * Answers the full-link SDK's config queries with only an each-node reporting switch; the full
 * config and the diagnosis config are always null, and isConfigUpdated always reports false.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

/**
 * Config provider for lite processes; reads the each-page switch "ig_closeEachPage"
 * through TianyanLoggingStatus and caches it for ten minutes.
 */
public final class FLLiteProcessConfigProvider implements IFLConfigProvider {

    /**
     * Elapsed-realtime millis of the last successful read; -1 forces a read on the first call.
     */
    private long lastCheckTime  = -1L;

    private boolean eachNodeReportEnabled = false;

    public FLLiteProcessConfigProvider() {
    }

    @Override
    public final boolean isEachNodeReportEnabled() {
        try {
            long curTime = SystemClock.elapsedRealtime();
            // elapsedRealtime is monotonic, so wall-clock changes don't move the 600000 ms window;
            // e.g. a read at 5000 ms holds until a call at or after 605000 ms.
            if (lastCheckTime < 0 || curTime - lastCheckTime >= 10 * 60 * 1000) {
                // enabled only when the close-switch is explicitly "false".
                eachNodeReportEnabled = "false".equals(TianyanLoggingStatus.getConfigValueByKey("ig_closeEachPage", null));
                // save time.
                lastCheckTime = curTime;
            }
        } catch (Throwable t) {
            // A failed read keeps the previous value (false at first) and leaves lastCheckTime as
            // it was, so the next call retries.
            LoggerFactory.getTraceLogger().error("FLink.FLLiteCfgProvider", "Unhandled error.", t);
            // ignore.
        }
        return eachNodeReportEnabled;
    }

    @Override
    public final FLConfig fetchFLConfig() {
        return null;
    }

    @Override
    public final boolean isConfigUpdated() {
        return false;
    }

    @Override
    public final FLDiagnosisConfig fetchFLDiagnosisConfig() {
        return null;
    }
}
