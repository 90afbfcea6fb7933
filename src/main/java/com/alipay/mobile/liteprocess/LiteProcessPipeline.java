package com.alipay.mobile.liteprocess;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The work a lite process runs when its first screen is attached (its pipeline). The main process
 * has run its own start already, so there is nothing left to run here.
 */
public class LiteProcessPipeline {

    public static void litePipelineRun(Activity activity) {
        LoggerFactory.getTraceLogger().debug("LiteProcessPipeline", "litePipelineRun " + activity
                + (LiteProcessApi.isLiteProcess() ? "" : ": main process, nothing to run"));
    }
}
