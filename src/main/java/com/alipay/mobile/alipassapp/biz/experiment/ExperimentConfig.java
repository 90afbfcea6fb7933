package com.alipay.mobile.alipassapp.biz.experiment;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

/** The pass pages' A/B experiments: the parameters of an app's scenario from the A/B test service. */
public final class ExperimentConfig {

    private ExperimentConfig() {
    }

    /** Null when the A/B test service is not there or the lookup fails. */
    public static List<ExperimentParam> getExperimentParams(String appName, String scenario) {
        try {
            ABTestService abTestService = (ABTestService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ABTestService.class.getName());
            if (abTestService != null) {
                return abTestService.getExperimentParams(appName, scenario);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("ExperimentConfig", "getExperimentParams error", e);
        }
        return null;
    }
}
