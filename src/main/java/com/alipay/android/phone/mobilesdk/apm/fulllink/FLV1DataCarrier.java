/*
 * Forwards the aspect's four log callbacks to FullLinkApi.putInChain, but only for phases starting
 * with PHASE_SCAN_CODE_IND, keyed by the phase with an fl2_ prefix. The stored value is the step,
 * the info, or the duration or timestamp as decimal text, and eKey and eVal are never used. Each
 * callback catches and logs its own errors, so none reaches the caller.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.fulllink.FullLinkApi;

/**
 * Copies scan-code phase data from the full-link API aspect into the v1 chain.
 */
public final class FLV1DataCarrier implements IFLApiAspect {

    /**
     * e.g. phase PHASE_SCAN_CODE_IND_A gives key fl2_PHASE_SCAN_CODE_IND_A.
     */
    private static String buildChainKey(String phase) {
        return "fl2_" + phase;
    }

    @Override
    public final void logBizInfo(String phase, String step, String eKey, String eVal) {
        // A null phase fails the check and is skipped rather than caught.
        try {
            // only scan-code phases are carried.
            if (phase != null && phase.startsWith("PHASE_SCAN_CODE_IND")) {
                // All four callbacks write under the same key for a given phase.
                FullLinkApi.getInstance().putInChain(buildChainKey(phase), step);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier", "logBizInfo, unhandled error.", t);
        }
    }

    @Override
    public final void logCost(String phase, long duration, String eKey, String eVal) {
        try {
            // only scan-code phases are carried.
            if (phase != null && phase.startsWith("PHASE_SCAN_CODE_IND")) {
                // A duration of 250 is stored as the text 250.
                FullLinkApi.getInstance().putInChain(buildChainKey(phase), Long.toString(duration));
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier", "logCost, unhandled error.", t);
        }
    }

    @Override
    public final void logEnvInfo(String phase, String info, String eKey, String eVal) {
        try {
            // only scan-code phases are carried.
            if (phase != null && phase.startsWith("PHASE_SCAN_CODE_IND")) {
                FullLinkApi.getInstance().putInChain(buildChainKey(phase), info);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier", "logEnvInfo, unhandled error.", t);
        }
    }

    @Override
    public final void logStub(String phase, long timestamp, String eKey, String eVal) {
        try {
            // only scan-code phases are carried.
            if (phase != null && phase.startsWith("PHASE_SCAN_CODE_IND")) {
                FullLinkApi.getInstance().putInChain(buildChainKey(phase), Long.toString(timestamp));
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier", "logStub, unhandled error.", t);
        }
    }
}
