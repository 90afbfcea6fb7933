package com.alipay.android.phone.mobilesdk.abtest;

import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;
import java.util.Map;

/**
 * The experiments (A/B tests): the parameters of an app's scenario for this user, the tracking
 * info of a page (SPM id), and the tracking of dimensions and errors of a scenario.
 */
public abstract class ABTestService extends ExternalService {

    public abstract List<ExperimentParam> getExperimentParams(String appName, String scenarioEntrance);

    public abstract Map<String, String> getExtInfoForSpmID(String spmId);

    public abstract String getLogForSpmID(String spmId);

    public abstract void runExperiment(ABTestable abTestable);

    public abstract void trackDimension(String appName, String scenarioEntrance, String dimensionKey,
                                        String dimensionValue);

    public abstract void trackError(String appName, String scenarioEntrance, String errorKey);

    public abstract void trackError(String appName, String scenarioEntrance, String errorKey, String errorValue);
}
