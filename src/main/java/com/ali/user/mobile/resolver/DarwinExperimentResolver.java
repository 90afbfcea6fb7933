/*
 * Reads A/B experiment parameters from the ABTestService found through the launcher's
 * micro-application context, and picks one value by key. getExperimentParamValue calls
 * getExperimentParams and then scans the list. Both methods log their outcome and fall back
 * quietly, to an empty string or to null.
 */
package com.ali.user.mobile.resolver;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public class DarwinExperimentResolver {

    public static String getExperimentParamValue(String appId, String vipDesc, String key){
        List<ExperimentParam> experimentParams = getExperimentParams(appId, vipDesc);
        String paramValue = "";
        // A missing service, a thrown error or an empty list all end here with an empty string.
        if (experimentParams == null || experimentParams.isEmpty()){
            LoggerFactory.getTraceLogger().info("DarwinExperimentResolver", "abtest result:key="+ key + ", value is null");
            return paramValue;
        }
        
        for (ExperimentParam experimentParam: experimentParams) {
            // Null entries are skipped, and a null key can never match, so a null key also returns
            // an empty string.
            if (experimentParam == null || key == null || !key.equals(experimentParam.getKey())){
            	continue;
            }
            
            // The first matching key wins and later duplicates are ignored; the value is returned
            // even if it is null.
            paramValue = experimentParam.getValue();
            LoggerFactory.getTraceLogger().info("DarwinExperimentResolver", "abtest result:key="+ key + ", value="+paramValue);
            return paramValue;
        }
        
        LoggerFactory.getTraceLogger().info("DarwinExperimentResolver", "abtest result:key="+ key + ", value is null");
        return paramValue;
    }

    public static List<ExperimentParam> getExperimentParams(String appId, String vipDesc){
        try {
            ABTestService abTestService = (ABTestService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ABTestService.class.getName());
            if (abTestService != null) {
            	List<ExperimentParam> configParams = abTestService.getExperimentParams(appId,vipDesc);
            	LoggerFactory.getTraceLogger().info("DarwinExperimentResolver", "abtest getExperimentParams:appId="+appId+", sceneId="+vipDesc);
                return configParams;
            }
        } catch (Throwable e) {
            // Any failure in locating or calling the service is logged and turned into the null
            // return below.
            LoggerFactory.getTraceLogger().warn("DarwinExperimentResolver", "call darwin api getExperimentParams error", e);
        }

        return null;
    }
}
