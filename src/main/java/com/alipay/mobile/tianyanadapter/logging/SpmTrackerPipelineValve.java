/*
 * Runs as a one-shot task that registers the SPM and auto-track integrator implementations with
 * the tracking singletons, then applies the merge-tracker setting. When that setting is non-empty,
 * it is handed to a tracker class's setMergeConfig, found by reflection. Any failure in that
 * reflective step is logged and not rethrown.
 */
package com.alipay.mobile.tianyanadapter.logging;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

import java.lang.reflect.Method;

public class SpmTrackerPipelineValve implements Runnable {
    /**
     * Key looked up through GlobalConfigHelper for the merge config string.
     */
    private final String configKey = "CONFIG_MERGE_TRACKER";
    @Override
    public void run() {
        // setting track integrator.
        TrackIntegrator.getInstance().setSpmTrackIntegrator( new SpmTrackIntegratorImpl() );
        SpmTrackIntegrator.getInstance().setAutoTrackIntegrator(new AutoTrackIntegratorImpl());
        LoggerFactory.getTraceLogger().debug("SpmTrackerPipelineValve", "SpmTrackerPipelineValve run");
        String spmConfig = GlobalConfigHelper.getConfigValue(configKey);
        if( !TextUtils.isEmpty(spmConfig) ){
            try {
                // SpmTracker is looked up reflectively so there is no compile-time dependency on it
                Class spmTrackerHelper = Class.forName("com.alipay.android.phone.wallet.spmtracker.SpmTracker");
                Method method = spmTrackerHelper.getDeclaredMethod("setMergeConfig", String.class);
                method.setAccessible(true);
                method.invoke(spmConfig, spmConfig);
            } catch (Throwable e) {
                // Catching Throwable covers a missing class or method and any error thrown inside
                // setMergeConfig.
                LoggerFactory.getTraceLogger().error("SpmTrackerPipelineValve", "setMergeConfig", e);
            }
        }else{
            // A null or empty config skips the reflective call entirely.
            LoggerFactory.getTraceLogger().info("SpmTrackerPipelineValve", "spmConfig is null");
        }
    }
}
